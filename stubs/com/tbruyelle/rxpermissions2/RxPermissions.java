package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Stand-in for RxPermissions (not served): asks Android for runtime permissions through a headless
 * fragment and reports one {@link Permission} per requested permission, in the order asked, as an
 * RxJava 2 Observable (requestEachCombined: one for all of them). Permissions already granted are
 * reported at once; the others when Android answers the request.
 */
public class RxPermissions {
    private static final String TAG = RxPermissions.class.getName();
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
    }

    private RxPermissionsFragment fragment() {
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            RxPermissionsFragment fragment = fragment();
            List<Observable<Permission>> results = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            for (String permission : permissions) {
                if (fragment.isGranted(permission)) {
                    results.add(Observable.just(new Permission(permission, true, false)));
                } else {
                    results.add(fragment.pending(permission));
                    toAsk.add(permission);
                }
            }
            if (!toAsk.isEmpty()) {
                fragment.ask(toAsk.toArray(new String[0]));
            }
            return Observable.concat(results);
        });
    }

    /** One Permission for all asked: granted when every one is, rationale when any one has it. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).toList().toObservable().map(list -> {
            boolean granted = true;
            boolean rationale = false;
            StringBuilder names = new StringBuilder();
            for (Permission p : list) {
                granted &= p.granted;
                rationale |= p.shouldShowRequestPermissionRationale;
                names.append(names.length() == 0 ? "" : ", ").append(p.name);
            }
            return new Permission(names.toString(), granted, rationale);
        });
    }
}
