/*
 * Asks the server whether a newer app build exists and reports the answer to the caller through a
 * Handler. The request goes through the inherited HttpUtil post with the checkAppVersion method
 * name, and each callback outcome becomes a Message.
 */
package com.bravovio.shopapp6.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bravovio.shopapp6.bean.VersionBean;
import com.bravovio.shopapp6.bean.request.UpdateVersionReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;

public class MainNavigationDAO extends HttpUtil {

    private Context mContext;

    public MainNavigationDAO(Context context) {
        mContext = context;
    }

    /**
     * 版本更新
     *
     * @param type not used
     * @param currentBuild
     * @param mHandler
     */
    public void UpdateVersion(final int type, final int currentBuild, final Handler mHandler) {
        UpdateVersionReqBean reqBean = new UpdateVersionReqBean();
        // appType is fixed at 1; only curBuildNum comes from the caller.
        reqBean.appType = 1;
        reqBean.curBuildNum = currentBuild;
        post(
                mContext,
                JsonUitls.Parameters(
                        "candao.base.checkAppVersion", reqBean),
                new HttpUtil.WrappedSingleCallBack<VersionBean>(
                        VersionBean.class) {
                    @Override
                    public void onSuccess(VersionBean bean) {
                        Message message = mHandler.obtainMessage();
                        // Success uses what = 1 with a VersionBean as obj; failures use the
                        // callback's tag with a String error, so the handler can also tell them
                        // apart by the type of obj.
                        message.what = 1;
                        message.obj = bean;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(int tag, String error) {
                        Message message = mHandler.obtainMessage();
                        message.what = tag;
                        message.obj = error;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onNetWorkFail() {
                        // Network-level failures are passed to the inherited httpClientFailedMsg
                        // with the same handler.
                        httpClientFailedMsg(mContext, mHandler);
                    }
                });
    }

}
