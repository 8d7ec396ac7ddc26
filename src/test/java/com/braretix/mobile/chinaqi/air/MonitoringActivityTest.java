package com.braretix.mobile.chinaqi.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braretix.mobile.chinaqi.Phone;
import com.braretix.mobile.chinaqi.R;
import com.braretix.mobile.chinaqi.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonitoringActivityTest extends Phone {

	static AirQualityBean reading(String aqi, String status, String ozoneIndex, String ozoneChroma) {
		AirQualityBean bean = new AirQualityBean();
		bean.setAqi(aqi);
		bean.setAqi_status(status);
		bean.setPm25_index("121");
		bean.setOzone_index(ozoneIndex);
		bean.setOzone_chroma(ozoneChroma);
		bean.setOzone_status("良好");
		bean.setDate("1797379200");
		return bean;
	}

	static void views(View view, List<View> into) {
		into.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}

	@Test
	public void launchShowsTheStoredReadingAtItsLevel() throws Exception {
		PreferenceUtil.save(RuntimeEnvironment.getApplication(), reading("160", "中度污染", "12", "9"));
		MonitoringActivity activity = Robolectric.setupActivity(MonitoringActivity.class);
		settle(0);

		View monitor = activity.findViewById(R.id.ll_mornitor);
		List<String> texts = texts(monitor);
		assertTrue(texts.toString(), texts.containsAll(List.of("160", "中度污染", "121", "12|9", "美国驻华大使馆")));
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("2026-12-1\\d \\d\\d:00")));
		List<View> views = new ArrayList<View>();
		views(monitor, views);
		int level3 = activity.getResources().getColor(R.color.bg_c_result);
		assertTrue(views.stream().anyMatch(v -> v.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) v.getBackground()).getColor() == level3));
		assertTrue(views.stream().anyMatch(v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
				&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.face_c));
	}

	@Test
	public void launchWithNothingStoredStillOpens() throws Exception {
		MonitoringActivity activity = Robolectric.setupActivity(MonitoringActivity.class);
		settle(0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_monitor_refresh).getVisibility());
		assertTrue(!activity.isFinishing());
	}
}
