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
 * RxJava 2 Observable. Permissions already granted are reported at once; the others when Android
 * answers the request.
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

    /**
     * One {@link Permission} for all the permissions asked: granted when every one is, else
     * showing the rationale when any one would.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).toList().toObservable().map(list -> {
            StringBuilder names = new StringBuilder();
            boolean granted = true;
            boolean rationale = false;
            for (Permission permission : list) {
                names.append(names.length() == 0 ? "" : ", ").append(permission.name);
                granted &= permission.granted;
                rationale |= permission.shouldShowRequestPermissionRationale;
            }
            return new Permission(names.toString(), granted, !granted && rationale);
        });
    }
}
