/*
 * Title bar built from an inflated layout with three title TextViews, a divider text and a sliding
 * indicator image. setTotalTitle sizes the indicator to screen width divided by the number of
 * titles and shows only as many titles as it is given. setCurrentPos animates the indicator from
 * the old slot to the new one, turns the chosen title white and notifies the listener. setMtab
 * fills the bar with three fixed string resources and resets to slot 0. mCurrPos and moveImgWidth
 * link the two methods, so setTotalTitle must run before setCurrentPos for the indicator to move.
 */
package com.bravovio.shopapp6.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.utils.KYAnimationUtil;
import com.bravovio.shopapp6.utils.WindowManagerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带滑动指示图的标题栏，最多显示三个标题
 */
public class KYViewPagerTitleBar extends LinearLayout {
    /**
     * Index of the highlighted slot. It is also the start point of the next indicator animation.
     */
    private int mCurrPos=0;
    private WindowManagerUtil windowUtil;
    private KYAnimationUtil animationUtil;
    private Context mContext;
    private View mView;
    /**
     * Slot width in pixels. It stays 0 until setTotalTitle runs.
     */
    private int moveImgWidth;
    private LayoutInflater layoutInflater;
    private List<String> mtitleNames;
    public TextView tv_name1,tv_name2,tv_name3,tv_line3;
    public ImageView iv_img;
    public OnBarChangedListener barChangedListener;
    public void setOnBarChangedListener(OnBarChangedListener barChangedListener){
        this.barChangedListener=barChangedListener;
    }
    public interface OnBarChangedListener{
        void onChangedPos(int pos);
    }
    public KYViewPagerTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        // In layout preview initView is skipped, so every child view field stays null.
        if (isInEditMode()) {
            return;
        } else {
            initView();
        }
    }
    public KYViewPagerTitleBar(Context context) {
        super(context);
        this.mContext=context;
        initView();
    }

    public int getmCurrPos() {
        return mCurrPos;
    }
    public void setMtab(){
        mtitleNames = new ArrayList<>();
        mtitleNames.add(mContext.getString(R.string.tv_dcl));
        mtitleNames.add(mContext.getString(R.string.tv_csdd));
        mtitleNames.add(mContext.getString(R.string.tv_pro));
        setTotalTitle(mtitleNames);
        mCurrPos=0;
    }

    private void initView(){
        layoutInflater = LayoutInflater.from(mContext);
        // The view is inflated without a parent; addView then gives it default layout params,
        // which setTotalTitle later reads and changes.
        mView = layoutInflater.inflate(R.layout.titlebar_ordersystem, null);
        tv_name1 = (TextView)mView.findViewById(R.id.tv_name1);
        tv_name2 = (TextView)mView.findViewById(R.id.tv_name2);
        tv_name3 = (TextView)mView.findViewById(R.id.tv_name3);
        tv_line3 = (TextView)mView.findViewById(R.id.tv_line3);
        iv_img = (ImageView)mView.findViewById(R.id.iv_img);

        addView(mView);
        windowUtil=new WindowManagerUtil();
        animationUtil = new KYAnimationUtil();
        // An identity translation places the indicator at x = 0, the first slot.
        Matrix matrix = new Matrix();
        matrix.postTranslate(0, 0);
        iv_img.setImageMatrix(matrix);
    }

    public void setTotalTitle(List<String> list){
        // size is the divisor for the slot width, so an empty list divides by zero. For example, a
        // 1080-px screen with 3 titles gives 360-px slots.
        final int size =list.size();

        ViewGroup.LayoutParams params = iv_img.getLayoutParams();
        params.width=WindowManagerUtil.getScreenWidth(mContext)/size;
        moveImgWidth=WindowManagerUtil.getScreenWidth(mContext)/size;
        iv_img.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = mView.getLayoutParams();
        params1.width=WindowManagerUtil.getScreenWidth(mContext);
        mView.setLayoutParams(params1);

        // Everything is hidden first and then only the needed titles are revealed. The divider
        // shows only for exactly three titles, a fourth title is ignored, and more than four shows
        // none.
        tv_name1.setVisibility(View.GONE);
        tv_name2.setVisibility(View.GONE);
        tv_name3.setVisibility(View.GONE);
        tv_line3.setVisibility(View.GONE);
        // The first title starts out white as the initial selection.
        tv_name1.setTextColor(getResources().getColor(R.color.white));

        if (size==1){
            tv_name1.setVisibility(View.VISIBLE);
            tv_name1.setText(list.get(0));
        }else if (size==2){
            tv_name1.setVisibility(View.VISIBLE);
            tv_name2.setVisibility(View.VISIBLE);
            tv_name1.setText(list.get(0));
            tv_name2.setText(list.get(1));
        }else if (size==3){
            tv_name1.setVisibility(View.VISIBLE);
            tv_name2.setVisibility(View.VISIBLE);
            tv_name3.setVisibility(View.VISIBLE);
            tv_line3.setVisibility(View.VISIBLE);
            tv_name1.setText(list.get(0));
            tv_name2.setText(list.get(1));
            tv_name3.setText(list.get(2));
        }else if (size==4){
            tv_name1.setVisibility(View.VISIBLE);
            tv_name2.setVisibility(View.VISIBLE);
            tv_name3.setVisibility(View.VISIBLE);
            tv_name1.setText(list.get(0));
            tv_name2.setText(list.get(1));
            tv_name3.setText(list.get(2));
        }
    }

    /**
     * All three titles return to the normal color first. A pos outside 0..2 leaves them all
     * normal, skips the animation and keeps mCurrPos, but the listener is still called.
     */
    public void setCurrentPos(int pos){
        tv_name1.setTextColor(getResources().getColor(R.color.bartext_nor));
        tv_name2.setTextColor(getResources().getColor(R.color.bartext_nor));
        tv_name3.setTextColor(getResources().getColor(R.color.bartext_nor));
        if (pos==0){
            // The first two arguments are the old and new slot offsets. For example, moving from
            // slot 0 to slot 2 with 360-px slots passes 0 and 720.
            iv_img.startAnimation(KYAnimationUtil.setTranslate(mCurrPos*moveImgWidth,moveImgWidth*pos,0,0,200,0));
            mCurrPos=pos;
            tv_name1.setTextColor(getResources().getColor(R.color.white));
        }else if (pos==1){
            iv_img.startAnimation(KYAnimationUtil.setTranslate(mCurrPos*moveImgWidth,moveImgWidth*pos,0,0,200,0));
            mCurrPos=pos;
            tv_name2.setTextColor(getResources().getColor(R.color.white));
        }else if (pos==2){
            iv_img.startAnimation(KYAnimationUtil.setTranslate(mCurrPos*moveImgWidth,moveImgWidth*pos,0,0,200,0));
            mCurrPos=pos;
            tv_name3.setTextColor(getResources().getColor(R.color.white));
        }
        // The listener is optional and is skipped when unset.
        if (barChangedListener!=null){
            barChangedListener.onChangedPos(pos);
        }
    }

}
