/*
 * Exercises helpers on their own, outside any screen. The tests cover MediaPlayerManager's play
 * and stop toggling with its listener events, and ErrorAdapter's row count and texts per type plus
 * its click callback. They also cover UiUtil's random sublist and dip-to-pixel rounding, and a
 * MySettingView row inflated from fragment_mine. Each part is built directly from the application
 * context.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zs.ar_stethoscopy.adapter.ErrorAdapter;
import com.zs.ar_stethoscopy.adapter.MajorAdapter;
import com.zs.ar_stethoscopy.model.AnswerBean.DataBean.QueBankBean;
import com.zs.ar_stethoscopy.utils.MediaPlayerManager;
import com.zs.ar_stethoscopy.utils.UiUtil;
import com.zs.ar_stethoscopy.view.MySettingView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Parts offered to callers that no screen uses yet. */
public class PartsTest extends AppCase {
    /**
     * The application context serves the adapter, the inflater and the display metrics.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mediaPlayerTogglesAndReportsCompletion() {
        List<String> events = new ArrayList<>();
        MediaPlayerManager.OnPlayingListener listener = new MediaPlayerManager.OnPlayingListener() {
            public void onStart() { events.add("start"); }
            public void onStop() { events.add("stop"); }
            public void onComplete() { events.add("complete"); }
        };
        MediaPlayerManager player = MediaPlayerManager.getInstance();
        // The first call on a path starts it, and a second call on the same path while it is
        // playing stops it.
        player.startPlay("/sdcard/parts_a.mp3", listener);
        assertEquals(List.of("start"), events);
        player.startPlay("/sdcard/parts_a.mp3", listener);
        assertEquals(List.of("start", "stop"), events);

        // Switching to another path reports a stop first, then a start. Letting time pass to the
        // end of the clip reports stop and then complete.
        player.startPlay("/sdcard/parts_b.mp3", listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(List.of("start", "stop", "stop", "start", "stop", "complete"), events);
        events.clear();
        player.startPlay("/sdcard/parts_b.mp3", listener);
        // A clip that has ended counts as not playing, so the same path starts again instead of
        // toggling off.
        assertEquals("an ended clip plays again", List.of("stop", "start"), events);
        player.startPlay("/sdcard/parts_b.mp3", listener);
        assertEquals(List.of("stop", "start", "stop"), events);
    }

    @Test
    public void errorAdapterRowsFollowTheType() {
        ErrorAdapter adapter = new ErrorAdapter(context);
        FrameLayout parent = new FrameLayout(context);
        // Each pair is a type and its expected row count. Type 0 and type 9 both give the same
        // four rows, so types other than 1, 2 and 3 are treated alike. The index types[i][1] - 1
        // binds the last row of each list.
        int[][] types = {{1, 7}, {2, 2}, {3, 3}, {0, 4}, {9, 4}};
        String[] last = {"第四心音", "第二心音分裂", "医源性额外音", "肺动脉瓣关闭不全", "肺动脉瓣关闭不全"};
        for (int i = 0; i < types.length; i++) {
            adapter.setData(types[i][0]);
            assertEquals(types[i][1], adapter.getItemCount());
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder((ErrorAdapter.ViewHolder) holder, types[i][1] - 1);
            assertEquals(last[i], text(holder.itemView, R.id.error_name));
        }
        adapter.setData(1);
        RecyclerView.ViewHolder first = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder((ErrorAdapter.ViewHolder) first, 0);
        // Binding position 0 of type 1 checks the start of the list as well as its end.
        assertEquals("第一心音增强", text(first.itemView, R.id.error_name));

        List<Integer> tapped = new ArrayList<>();
        // The adapter takes MajorAdapter's listener type. Only onItemClick matters here.
        adapter.setOnItemClickListener(new MajorAdapter.MyItemClickListener() {
            public void onItemClick(int position) { tapped.add(position); }
            public void getname(String s, int reportId) { }
        });
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder((ErrorAdapter.ViewHolder) row, 3);
        // Clicking the name view of a row bound at position 3 must report position 3.
        assertTrue(row.itemView.findViewById(R.id.error_name).performClick());
        assertEquals(List.of(3), tapped);
    }

    @Test
    public void randomListIsDistinctAndDip2pxRounds() {
        List<QueBankBean> all = new ArrayList<>();
        for (int i = 0; i < 6; i++) all.add(new QueBankBean());
        // Asking for 4 of 6 gives four distinct items, all taken from the source.
        List<QueBankBean> some = UiUtil.getRandomList(all, 4);
        assertEquals(4, some.size());
        assertEquals(4, new HashSet<>(some).size());
        assertTrue(all.containsAll(some));
        // Asking for exactly 6 returns the same six items, possibly reordered.
        assertEquals(new HashSet<>(all), new HashSet<>(UiUtil.getRandomList(all, 6)));
        // Asking for more than the size returns a list equal to the source in the same order.
        assertEquals(all, UiUtil.getRandomList(all, 9));

        // With density 1, the result shows the rounding directly: 1.6 becomes 2 and 1.4 becomes 1,
        // so the value is rounded to nearest, not truncated.
        assertEquals(1f, context.getResources().getDisplayMetrics().density, 0f);
        assertEquals(2, UiUtil.dip2px(context, 1.6f));
        assertEquals(1, UiUtil.dip2px(context, 1.4f));
    }

    @Test
    public void settingRowMessageAndLine() {
        // Inflated without a parent, only to read the rows' state as the layout defines it. The
        // class row's line is gone in the layout itself.
        View mine = LayoutInflater.from(context).inflate(R.layout.fragment_mine, null);
        MySettingView row = mine.findViewById(R.id.intent_zhiye);
        TextView message = row.findViewById(R.id.mysettingview_mes);
        assertEquals("职业", text(row, R.id.mysettingview_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.is_lin_visble).getVisibility());
        View classLine = mine.findViewById(R.id.intent_class).findViewById(R.id.is_lin_visble);
        assertEquals(View.GONE, classLine.getVisibility());

        row.setData("学生");
        assertEquals("学生", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        // Null leaves the previous text and visibility as they were. Only an empty string hides
        // the message.
        row.setData(null);
        assertEquals("学生", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        row.setData("");
        assertEquals(View.GONE, message.getVisibility());
        row.setLineGone();
        assertEquals(View.GONE, row.findViewById(R.id.is_lin_visble).getVisibility());
    }
}
