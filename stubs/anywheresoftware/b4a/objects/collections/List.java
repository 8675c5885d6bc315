/* Stand-in for the B4A runtime's List on java.util.ArrayList. */
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class List extends AbsObjectWrapper<java.util.List<Object>> {
	public void Initialize() {
		setObject(new ArrayList<Object>());
	}

	public int getSize() {
		return getObject().size();
	}

	public Object Get(int index) {
		return getObject().get(index);
	}

	public void Add(Object item) {
		getObject().add(item);
	}

	public void SortCaseInsensitive(boolean ascending) {
		Comparator<Object> c = Comparator.comparing(String::valueOf, String.CASE_INSENSITIVE_ORDER);
		Collections.sort(getObject(), ascending ? c : c.reversed());
	}
}
