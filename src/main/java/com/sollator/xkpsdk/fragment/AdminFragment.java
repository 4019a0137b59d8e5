/*
 * Shows an admin screen whose three rows each open another screen. onCreate reads the stored user
 * info from the private "adminInfo" preferences. onCreateView inflates the layout and wires the
 * rows only on its first call, and later calls reuse the cached view. One shared click listener
 * picks the target by the tapped row's id: the capture screen with capture_type 254, the device
 * search screen, or the number-setting screen.
 */
package com.sollator.xkpsdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.ui.AdminDeviceSettingNumberActivity;
import com.sollator.xkpsdk.ui.SearchAdminDeviceActivity;
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;

public class AdminFragment extends BaseFragment {

    private RelativeLayout registerLayout;
    private RelativeLayout scanLayout;
    private RelativeLayout settingNumberLayout;

    private UserInfo userInfo4;
    private SharedPreferences sharedPrefs;


    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user info is read once here, before any view exists, and is not refreshed when the
        // view is recreated.
        sharedPrefs = getActivity().getSharedPreferences("adminInfo",
                Context.MODE_PRIVATE);
        userInfo4 = Common.getUserInfo(sharedPrefs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view tree is cached in rootView, so inflation and listener binding happen once per
        // fragment instance, not once per view lifecycle.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_admin, container, false);

            bindViews(rootView);

        }

        // A cached view can still be attached to the container from an earlier view lifecycle.
        // Android throws IllegalStateException when a child that already has a parent is added
        // again, so it is detached first.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }

        return rootView;

    }

    /**
     * Each of the three ids must exist in fragment_admin; if one is missing, findViewById returns
     * null and the matching setOnClickListener call throws.
     */
    private void bindViews(View root) {

        registerLayout = (RelativeLayout) root.findViewById(R.id.device_register_layout);
        scanLayout = (RelativeLayout) root.findViewById(R.id.scan_device_qrcode);
        settingNumberLayout = (RelativeLayout) root.findViewById(R.id.device_setting_number);


        scanLayout.setOnClickListener(clickListener);
        registerLayout.setOnClickListener(clickListener);
        settingNumberLayout.setOnClickListener(clickListener);

    }

    /**
     * A field initializer runs when the fragment is constructed, so this listener is already
     * non-null when bindViews attaches it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.scan_device_qrcode) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(getActivity(), CaptureActivity.class);
                // The same extra key is used by the home fragment with other values (4, 5, 7, 8,
                // 9, 255); this row passes 254.
                mainIntent.putExtra("capture_type", 254);
                startActivity(mainIntent);

            } else if (v.getId() == R.id.device_register_layout) {

                Intent mainIntent = new Intent();
                mainIntent.setClass(getActivity(), SearchAdminDeviceActivity.class);
                startActivity(mainIntent);

            } else if (v.getId() == R.id.device_setting_number) {

                startActivity(new Intent(getContext(), AdminDeviceSettingNumberActivity.class));

            }

        }
    };



}
