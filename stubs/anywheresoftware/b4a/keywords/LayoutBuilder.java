/* Stand-in for the B4A runtime's layout loading: layout "<name>" (res/layout/_<name>.xml) and its designer script. */
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BA;

import java.util.LinkedHashMap;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
	private static double scaleRate;

	/**
	 * Sets the layout as the activity's content, binds each view to the activity's field "_<id>" and
	 * its clicks to the sub "<id>_Click", then runs designerscripts.LS_<name> once the size is known.
	 */
	public static void LoadLayout(final String name, final BA ba) throws Exception {
		final Activity activity = (Activity) ba.context;
		String pkg = activity.getPackageName();
		final ViewGroup parent = (ViewGroup) activity.getLayoutInflater()
				.inflate(activity.getResources().getIdentifier("_" + name, "layout", pkg), null);
		activity.setContentView(parent);
		final LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			final View v = parent.getChildAt(i);
			final String id = activity.getResources().getResourceEntryName(v.getId());
			views.put(id, new ViewWrapperAndAnchor(v));
			try {
				activity.getClass().getField("_" + id).set(activity, v);
			} catch (NoSuchFieldException e) {
				// the module doesn't use this view
			}
			if (ba.htSubs.containsKey(id + "_click"))
				v.setOnClickListener(x -> ba.raiseEvent(v, id + "_click"));
		}
		final java.lang.reflect.Method script = Class.forName(pkg + ".designerscripts.LS_" + name)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class);
		parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				try {
					script.invoke(null, views, parent.getWidth(), parent.getHeight(), Common.Density);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** Grows or shrinks every view by the screen's diagonal against the 320 x 480 design size, damped by the scale rate. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		for (ViewWrapperAndAnchor v : views.values()) {
			View parent = (View) v.vw.view.getParent();
			double f = 1 + scaleRate * (Math.hypot(parent.getWidth(), parent.getHeight()) / Common.Density / Math.hypot(320, 480) - 1);
			AbsoluteLayout.LayoutParams lp = v.vw.lp();
			lp.x *= f;
			lp.y *= f;
			lp.width *= f;
			lp.height *= f;
			v.vw.view.setLayoutParams(lp);
		}
	}

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper vw;

		ViewWrapperAndAnchor(View view) {
			vw = new ViewWrapper(view);
		}
	}

	/** A view placed by its layout parameters in an AbsoluteLayout. */
	public static class ViewWrapper {
		final View view;

		ViewWrapper(View view) {
			this.view = view;
		}

		AbsoluteLayout.LayoutParams lp() {
			return (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		}

		public int getWidth() {
			return lp().width;
		}

		public int getHeight() {
			return lp().height;
		}

		public void setLeft(int left) {
			AbsoluteLayout.LayoutParams lp = lp();
			lp.x = left;
			view.setLayoutParams(lp);
		}

		public void setTop(int top) {
			AbsoluteLayout.LayoutParams lp = lp();
			lp.y = top;
			view.setLayoutParams(lp);
		}
	}
}
