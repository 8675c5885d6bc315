/* Stand-in for the B4A runtime's Phone: the device's build information. */
package anywheresoftware.b4a.phone;

import android.os.Build;

public class Phone {
	public String getModel() {
		return Build.MODEL;
	}

	public int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public String getProduct() {
		return Build.PRODUCT;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}
}
