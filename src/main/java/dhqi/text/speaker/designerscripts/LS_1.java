/*
 * Lays out the screen's views: scales every view at rate 0.3, centres the lblip label and both
 * buttons horizontally, and stacks btnstart just above and btnstop just below the vertical middle,
 * with a gap of 2% of the height between them.
 */
package dhqi.text.speaker.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_1 {

			
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
		LayoutBuilder.scaleAll(views);
		views.get("lblip").vw.setLeft((int)((width * 0.5d - (views.get("lblip").vw.getWidth() / 2))));
		views.get("btnstart").vw.setLeft((int)((width * 0.5d - (views.get("btnstart").vw.getWidth() / 2))));
		views.get("btnstop").vw.setLeft((int)((width * 0.5d - (views.get("btnstop").vw.getWidth() / 2))));
		// For a height of 1000 and a button height of 100, btnstart's top is 500 - 10 - 50 - 50 =
		// 390, so its bottom sits at 490, while btnstop's top lands at 510.
		views.get("btnstart").vw.setTop((int)((height * 0.5d - height * 0.01d - views.get("btnstart").vw.getHeight() / 2d - (views.get("btnstart").vw.getHeight() / 2))));
		views.get("btnstop").vw.setTop((int)((height * 0.5d + height * 0.01d + views.get("btnstop").vw.getHeight() / 2d - (views.get("btnstop").vw.getHeight() / 2))));

	}
}
