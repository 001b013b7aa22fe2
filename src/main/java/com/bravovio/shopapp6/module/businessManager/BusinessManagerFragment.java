/*
 * Shows the account's stores in a list. onCreateView inflates the layout and asks
 * BusinessManagerDAO for the stores with the user token, handing over the handler. The reply comes
 * back as a Message: what == 1 carries a StoreDetailListBean in obj and fills the list. Any other
 * code carries an error text in obj, which is shown as a toast.
 */
package com.bravovio.shopapp6.module.businessManager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.StoreDetailListBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.view.HorizontalScrollViewAdapter;

/**
 * The account's stores as BusinessManagerDAO.getManage lists them (icon and name).
 */
public class BusinessManagerFragment extends Fragment {

    private ListView listViewStore;

    /**
     * Handler() binds to the looper of the thread that creates the fragment, so handleMessage runs
     * there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply can arrive after the fragment is detached, when getActivity() would be
            // null; such a reply is dropped.
            if (!isAdded()) {
                return;
            }
            if (msg.what == 1) {
                HorizontalScrollViewAdapter adapter = new HorizontalScrollViewAdapter(getActivity(), 0,
                        ((StoreDetailListBean) msg.obj).getData(), false);
                // The item click listener is empty, so tapping a store does nothing here.
                adapter.setOnItemOnClick(new HorizontalScrollViewAdapter.OnItemOnClick() {
                    @Override
                    public void onClick(View view, int position) {
                    }
                });
                listViewStore.setAdapter(adapter);
            } else if (msg.obj != null) {
                // Failures without a message object are ignored silently.
                LogOut.showToast(getActivity(), msg.obj.toString());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_manager, container, false);
        listViewStore = (ListView) view.findViewById(R.id.listViewStore);
        new BusinessManagerDAO(getActivity()).getManage(GlobalVariable.userToken, handler);
        return view;
    }
}
