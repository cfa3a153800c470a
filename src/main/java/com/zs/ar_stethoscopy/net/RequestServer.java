/*
 * Declares the app's HTTP calls for a Retrofit client: login, SMS code send and check, password
 * reset, registration, profile lookups and edits, question-bank and attachment fetches,
 * test-record saving and logout. Each method returns a Call that sends nothing until it is
 * executed or enqueued, and each response is parsed into the declared type.
 */
package com.zs.ar_stethoscopy.net;

import com.zs.ar_stethoscopy.model.resp.LoginResp;
import com.zs.ar_stethoscopy.model.resp.MajorListResp;
import com.zs.ar_stethoscopy.model.resp.QuestionFile;
import com.zs.ar_stethoscopy.model.resp.UserResp;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path the base URL carries. Each method except addUserPortrait posts a single
 * caller-built RequestBody whose media type the caller chooses. addUserPortrait is multipart
 * instead: each PartMap entry becomes a form field named by its key, and each MultipartBody.Part
 * in the list is sent as its own part, such as an image file.
 */
public interface RequestServer {
    //登录
    @POST("/stethoscopy/api/user/loginForTerminal")
    Call<LoginResp> login(@Body RequestBody requestBody);
    //专业列表
    @POST("/stethoscopy/api/user/specialityDropBox")
    Call<MajorListResp> majorList(@Body RequestBody requestBody);
    //获取验证码
    @POST("/stethoscopy/api/user/sendSms")
    Call<MsgResp> getCode(@Body RequestBody requestBody);
    //验证验证码
    @POST("/stethoscopy/api/user/verifyCode")
    Call<MsgResp> yanzheng(@Body RequestBody requestBody);
    //重置密码
    @POST("/stethoscopy/api/user/resetPwd")
    Call<MsgResp> resetPwd(@Body RequestBody requestBody);
    //注册
    @POST("/stethoscopy/api/user/registerSave")
    Call<UserResp> registerSave(@Body RequestBody requestBody);
    //所属专业/年级列表
    @POST("/stethoscopy/api/user/occupationDropBox")
    Call<MajorListResp> userMajorList(@Body RequestBody requestBody);
    //获取用户个人信息
    @POST("/stethoscopy/api/user/detail")
    Call<UserResp> detail(@Body RequestBody requestBody);
    //添加用户头像
    @Multipart
    @POST("/stethoscopy/api/user/addUserPortrait")
    Call<MsgResp> addUserPortrait(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> filesP);
    //修改姓名
    @POST("/stethoscopy/api/user/updateRealName")
    Call<MsgResp> updateName(@Body RequestBody requestBody);
    //修改职业
    @POST("/stethoscopy/api/user/updateOccupation")
    Call<UserResp> updateOccupation(@Body RequestBody requestBody);
    //修改单位
    @POST("/stethoscopy/api/user/updateUnit")
    Call<UserResp> updateUnit(@Body RequestBody requestBody);
    //修改年级
    @POST("/stethoscopy/api/user/updateGrade")
    Call<UserResp> updateGrade(@Body RequestBody requestBody);
    //修改专业
    @POST("/stethoscopy/api/user/updateSpeciality")
    Call<UserResp> updateSpeciality(@Body RequestBody requestBody);
    //下载题库
    @POST("/stethoscopy/api/test/downLoad")
    Call<UserResp> downLoad(@Body RequestBody requestBody);
    //获取考试题目附件信息
    @POST("/stethoscopy/api/test/getTestQuestionAttachmentfile")
    Call<QuestionFile> getFile(@Body RequestBody requestBody);
    //保存考试记录
    @POST("/stethoscopy/api/test/saveTestRecord")
    Call<TestResultResp> saveTestRecord(@Body RequestBody requestBody);
    //退出登录
    @POST("/stethoscopy/api/user/loginOutForAndroid")
    Call<MsgResp> loginOutForAndroid(@Body RequestBody requestBody);
}
