// Stand-in for the AndPermission library (not served), under the names the app calls: the result
// listener. NJ is called with the granted permissions, qm with the denied ones.
package com.yanzhenjie.permission;

import java.util.List;

public interface PV {
    void NJ(int requestCode, List<String> grantPermissions);

    void qm(int requestCode, List<String> deniedPermissions);
}
