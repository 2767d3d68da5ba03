package c.a.a.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class a_2 {

    // True when the Alipay client is installed.
    public static boolean a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
