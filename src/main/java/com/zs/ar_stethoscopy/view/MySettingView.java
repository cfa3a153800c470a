/*
 * A settings-row view that inflates its layout into itself and fills the icon, title and divider
 * from the MyStting XML attributes. Callers set the right-hand message, hide the divider or arrow,
 * and receive a click on the row through MysettingviewListener together with the title text.
 */
package com.zs.ar_stethoscopy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zs.ar_stethoscopy.R;

public class MySettingView extends RelativeLayout {

	TextView txt_title,txt_message;
	ImageView img,ivArrow;
	RelativeLayout rel;
	View view;
	private MysettingviewListener listener_item;
	public void setMyOnClickListener(MysettingviewListener lis) {
		this.listener_item = lis;
	}
	public MySettingView(Context context) {
		// This constructor skips initView, so the child view fields stay null and the other
		// methods cannot be used; layouts go through the attribute constructors.
		super(context);
	}

	public MySettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public MySettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		

		LayoutInflater
				.from(context)
				.inflate(R.layout.mysetting_item, this);
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.MyStting);
		String title = tArray.getString(R.styleable.MyStting_ms_c_title);
		Drawable drawable = tArray
				.getDrawable(R.styleable.MyStting_ms_a_icon);
		// The divider shows unless ms_b_hide_line is true.
		boolean hideLine = tArray.getBoolean(R.styleable.MyStting_ms_b_hide_line, false);
		rel = (RelativeLayout) findViewById(R.id.mysettingview_rel);
		img = (ImageView) findViewById(R.id.mysettingview_img);
		img.setImageDrawable(drawable);
		txt_message = (TextView) findViewById(R.id.mysettingview_mes);
		txt_title = (TextView) findViewById(R.id.mysettingview_name);
		view=findViewById(R.id.is_lin_visble);
		txt_title.setText(title);
		if (hideLine == false) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
		rel.setOnClickListener(v -> {
			if(listener_item!=null){
				// Passes the displayed title, so one listener can tell rows apart by their text.
				listener_item.onViewClick(txt_title.getText().toString());
			}
		});
		ivArrow = findViewById(R.id.mysettingview_jt);
	}
	
	public void setLineGone(){
		view.setVisibility(View.GONE);
	}

	/**
	 * null leaves the message unchanged, an empty string hides it, and any other text is shown.
	 */
	public void setData(String message) {
		if (message!=null) {
			if(message.equals("")){
				txt_message.setVisibility(View.GONE);
			}else{
				txt_message.setText(message);
				txt_message.setVisibility(View.VISIBLE);
			}
		}
	}
	public String getString(){
		// Trimmed, so a message of ' 12 ' returns '12'.
		return txt_message.getText().toString().trim();
	}

	public void hideRightView(){
		ivArrow.setVisibility(GONE);
	}

	public interface MysettingviewListener {
		void onViewClick(String txt);
	}
}
