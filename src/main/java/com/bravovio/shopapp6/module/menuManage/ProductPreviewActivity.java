/*
 * Shows one menu product's full details, loaded from the server, and lets the user change its
 * price or meal fee or delete it from the menu. The launching intent supplies the menu, type,
 * brand and category ids, a sort index and a serialized MenuProductBean whose pid drives the
 * details request. Once the details arrive, fields from the passed product overwrite them and the
 * result is rendered. Price edits are written to both beans and sent as an update built from the
 * product. The context field, nulled in onDestroy, is checked by every network callback before it
 * touches the UI.
 */
package com.bravovio.shopapp6.module.menuManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.MenuProductBean;
import com.bravovio.shopapp6.bean.ProductDetailsBean;
import com.bravovio.shopapp6.bean.request.DeleteProductReqBean;
import com.bravovio.shopapp6.bean.request.UidReqBean;
import com.bravovio.shopapp6.dialog.EditPriceDialog;
import com.bravovio.shopapp6.dialog.HintDialog;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.ImageManager;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.view.ProductGroupLayout;
import com.bravovio.shopapp6.view.ProductPropertyLayout;

import java.text.DecimalFormat;

/**产品预览
 */
public class ProductPreviewActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout title_ll_left;
    /**
     * text_orderstatus is the label of the right title button, which acts as the delete button
     * once onCreate sets its text to delete.
     */
    private TextView text_orderstatus,title_tv_name;
    private LinearLayout title_ll_right;
    /**
     * Set in onCreate and cleared in onDestroy; a null value tells late network callbacks that the
     * screen is gone.
     */
    private Context context;
    private TextView textViewName, textViewUpc, textViewPrice, textViewCostPrice, textViewStartPrice,textViewMealFee, textViewMixNum, textViewEleNum,textViewWeight;
    private TextView textViewMaterials, textViewAliasName, textViewDesc, textViewMemo;
    private TextView textViewMealCost,textViewMaterialCost,textViewPackingCost,textViewColdChain,textViewTag,textViewLabeling,textViewCommission,textViewTaxRate,textViewTaxCode,textViewCreateTime;
    private ImageView imageViewLogo, imageViewImage;
    private LoadingProgressDialog loadingProgressDialog;

    /**
     * Product passed in by the caller; supplies the pid for loading and deleting, receives price
     * edits, and is the source of every update request.
     */
    private MenuProductBean product;
    /**
     * Intent extras, 0 when absent; delete sends menuId, typeId and sortIndex, update sends
     * menuId, typeId, brandId and categoryId.
     */
    private int  menuId, typeId, brandId, categoryId, sortIndex;


    /**
     * Only one of these two layouts is shown at a time, picked by the product type in setDetails.
     */
    private ProductPropertyLayout propertyLayout;
    private ProductGroupLayout groupLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_preview);
        context=this;
        loadingProgressDialog= LoadingProgressDialog.createDialog(this,false);
        // initView must run before initListener and the title setup below, because both use the
        // views it looks up.
        initView();
        initListener();
        title_tv_name.setText(R.string.product_preview);
        text_orderstatus.setTextColor(getResources().getColor(R.color.color_black_text));
        text_orderstatus.setText(R.string.delete);

        Intent intent =  getIntent();
        menuId=intent.getIntExtra("menuId",0);
        typeId=intent.getIntExtra("typeId",0);
        brandId=intent.getIntExtra("brandId",0);
        categoryId=intent.getIntExtra("categoryId",0);
        sortIndex=intent.getIntExtra("sortIndex",0);
        product=(MenuProductBean)intent.getSerializableExtra("product");

        // Without a product extra no request is made, detailsBean stays null, and the delete and
        // edit actions do nothing.
        if(product!=null){
            getProduct(product.getPid());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context=null;
    }

    private void initView(){
        title_ll_left=(LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name=(TextView)findViewById(R.id.title_tv_name);
        title_ll_right=(LinearLayout) findViewById(R.id.title_ll_right);
        text_orderstatus=(TextView) findViewById(R.id.text_orderstatus);

        textViewName=(TextView)findViewById(R.id.textViewName);
        textViewUpc=(TextView)findViewById(R.id.textViewUpc);
        textViewPrice=(TextView)findViewById(R.id.textViewPrice);
        textViewCostPrice=(TextView)findViewById(R.id.textViewCostPrice);
        textViewStartPrice=(TextView)findViewById(R.id.textViewStartPrice);
        textViewMealFee=(TextView)findViewById(R.id.textViewMealFee);
        textViewMixNum=(TextView)findViewById(R.id.textViewMixNum);
        textViewEleNum=(TextView)findViewById(R.id.textViewEleNum);
        textViewMaterials=(TextView)findViewById(R.id.textViewMaterials);
        textViewAliasName=(TextView)findViewById(R.id.textViewAliasName);
        textViewDesc=(TextView)findViewById(R.id.textViewDesc);
        textViewWeight=(TextView)findViewById(R.id.textViewWeight);
        textViewMealCost=(TextView)findViewById(R.id.textViewMealCost);
        textViewMaterialCost=(TextView)findViewById(R.id.textViewMaterialCost);
        textViewPackingCost=(TextView)findViewById(R.id.textViewPackingCost);
        textViewColdChain=(TextView)findViewById(R.id.textViewColdChain);
        textViewTag=(TextView)findViewById(R.id.textViewTag);
        textViewLabeling=(TextView)findViewById(R.id.textViewLabeling);
        textViewCommission=(TextView)findViewById(R.id.textViewCommission);
        textViewTaxRate=(TextView)findViewById(R.id.textViewTaxRate);
        textViewTaxCode=(TextView)findViewById(R.id.textViewTaxCode);
        textViewCreateTime=(TextView)findViewById(R.id.textViewCreateTime);
        textViewMemo=(TextView)findViewById(R.id.textViewMemo);

        imageViewLogo=(ImageView)findViewById(R.id.imageViewLogo);
        imageViewImage=(ImageView)findViewById(R.id.imageViewImage);

        propertyLayout=(ProductPropertyLayout)findViewById(R.id.propertyLayout);
        groupLayout=(ProductGroupLayout)findViewById(R.id.groupLayout);
    }
    /**
     * Besides the title buttons, the price and meal fee values are made clickable so tapping them
     * opens the price editor.
     */
    public void initListener(){

        title_ll_left.setOnClickListener(this);
        title_ll_right.setOnClickListener(this);

        textViewPrice.setOnClickListener(this);
        textViewMealFee.setOnClickListener(this);

    }
    /**
     * At least one integer digit and at most two decimals, with no trailing zeros: 12.50 shows as
     * "12.5", 3.0 as "3", and 0.456 rounds to "0.46".
     */
    private static DecimalFormat decimalFormat=new DecimalFormat("#0.##");
    /**
     * Null until the first successful fetch; delete and price editing check it before acting.
     */
    private ProductDetailsBean detailsBean;
    /**
     * Fills every field from the bean and keeps it in detailsBean, which the edit dialog later
     * updates.
     */
    private void setDetails(ProductDetailsBean bean){
        detailsBean=bean;
        textViewName.setText(bean.getName());
        textViewUpc.setText(bean.getUpc());
        textViewPrice.setText(GlobalVariable.currencySymbol+decimalFormat.format(bean.getPrice()));
        textViewCostPrice.setText(GlobalVariable.currencySymbol+decimalFormat.format(bean.getCostPrice()));
        textViewStartPrice.setText(GlobalVariable.currencySymbol+decimalFormat.format(bean.getStartPrice()));
        textViewMealFee.setText(GlobalVariable.currencySymbol+decimalFormat.format(bean.getMealFee()));
        // Concatenating with "" passes a String, so a numeric value is not taken by setText as a
        // resource id.
        textViewMixNum.setText(""+bean.getMixNum());
        textViewEleNum.setText(""+bean.getMealNum());
        textViewMaterials.setText(bean.getMaterial());
        textViewAliasName.setText(bean.getAliasName());
        textViewDesc.setText(bean.getDesc());
        textViewMemo.setText(bean.getMemo());
        textViewWeight.setText(decimalFormat.format(bean.getWeight()));

        textViewMealCost.setText(GlobalVariable.currencySymbol+decimalFormat.format(bean.getMealCost()));

        textViewMaterialCost.setText(GlobalVariable.currencySymbol+decimalFormat.format(bean.getMaterialCost()));
        textViewPackingCost.setText(GlobalVariable.currencySymbol+decimalFormat.format(bean.getPackingCost()));
        // Boolean flag shown as the localized yes or no string.
        textViewColdChain.setText(bean.isColdchaingoods()?R.string.yes:R.string.no);
        textViewTag.setText(bean.getPropertyTag());
        textViewLabeling.setText(bean.getTradeMark());
        textViewCommission.setText(GlobalVariable.currencySymbol+decimalFormat.format(bean.getCommission()));
        textViewTaxRate.setText(bean.getTaxRate());
        textViewTaxCode.setText(bean.getTaxCategoryCode());
        textViewCreateTime.setText(bean.getProductionTime()+"");

        ImageManager.loadImage(bean.getLogo(), imageViewLogo);
        ImageManager.loadImage(bean.getImage(), imageViewImage);

        // Type 1 shows the property layout with its requirement flag, type 2 shows the group
        // layout, and any other type hides both.
        if(bean.getType()==1){
            propertyLayout.setVisibility(View.VISIBLE);
            propertyLayout.setPropertyBean(bean.isRequirement(),bean.getProperty());
            groupLayout.setVisibility(View.GONE);
        }else if(bean.getType()==2){
            propertyLayout.setVisibility(View.GONE);
            groupLayout.setVisibility(View.VISIBLE);
            groupLayout.setGroupDataBean(bean.getGroupData());
        }else {
            propertyLayout.setVisibility(View.GONE);
            groupLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.title_ll_right:
                // The confirm dialog deletes by the pid of the passed product, not by the loaded
                // details.
                if(detailsBean!=null){
                    final HintDialog hintDialog=new HintDialog(this);
                    hintDialog.setOnConformClickListener(new HintDialog.OnConformClickListener() {
                        @Override
                        public void onConformClick() {
                            deleteMenuProduct(product.getPid());
                        }
                    });
                    hintDialog.show();
                    hintDialog.setContent(getString(R.string.product_preview_delete_hint));
                }
                break;
            case R.id.textViewPrice:
                // true edits the price, false the meal fee.
                showEditPriceDialog(true);
                break;
            case R.id.textViewMealFee:
                showEditPriceDialog(false);
                break;
        }
    }

    /**
     * isPrice chooses which field the dialog changes and which title it shows. On confirm, the new
     * value goes into detailsBean, into product and into the text view, and then an update is
     * sent; this all happens before the server replies, and the failure callbacks only show a
     * toast.
     */
    public  void showEditPriceDialog(final boolean  isPrice){
        // Editing is offered only after the details have loaded.
        if(detailsBean==null){
            return;
        }
        final EditPriceDialog dialog=new EditPriceDialog(this);
        dialog.setOnConformClickListener(new EditPriceDialog.OnConformClickListener() {
            @Override
            public void onConformClick(double price) {
                if(isPrice) {
                    detailsBean.setPrice(price);
                    product.setPrice(price);
                    textViewPrice.setText(GlobalVariable.currencySymbol+decimalFormat.format(price));
                }else {
                    detailsBean.setMealFee(price);
                    product.setMealFee(price);
                    textViewMealFee.setText(GlobalVariable.currencySymbol+decimalFormat.format(price));
                }
                // The request is built from product, not detailsBean, so only fields held by
                // MenuProductBean reach the server.
                updateMenuProduct(product);
            }
        });
        dialog.show();
        if(isPrice) {
            dialog.setTitle(getString(R.string.edit_price_title));
        }else {
            dialog.setTitle(getString(R.string.edit_meal_fee_title));
        }
    }

    /**将产品数据赋值到详情实体类中
     * @param bean
     */
    private void copyProductToDetails(ProductDetailsBean bean){

        // Fields of the passed product overwrite the fetched values, so the list's copy wins: a
        // fetched price of 10 with a product price of 12 displays 12. When product is null the
        // bean is left as fetched.
        if(product!=null){
            bean.setName(product.getName());
            bean.setPrice(product.getPrice());
            bean.setMealFee(product.getMealFee());
            bean.setMealFeeMode(bean.getMealFeeMode());
            bean.setMulMealFee(product.getMulMealFee());
            bean.setPart(product.getPart());
            bean.setType(product.getType());
            bean.setLogo(product.getLogo());
            bean.setCommission(product.getCommission());
            bean.setStatus(product.getStatus());
            bean.setOpenVip(product.isOpenVip());

            bean.setWeight(product.getWeight());
            bean.setUpc(product.getUpc());
            bean.setHasStock(product.isHasStock());
            bean.setStockNum(product.getStockNum());
            bean.setMemo(product.getMemo());

        }
    }


    /**获取产品详情
     * @param pid
     */
    public void getProduct(final int pid){
        // The loader shown here is dismissed in all three callbacks, success or not.
        loadingProgressDialog.show();
        UidReqBean reqBean=new UidReqBean();
        reqBean.setPid(pid);
        // The request body holds only the pid; the reply is parsed into a ProductDetailsBean.
        HttpUtil.post(this, JsonUitls.Parameters("candao.product.getProduct", reqBean), new HttpUtil.WrappedSingleCallBack<ProductDetailsBean>(ProductDetailsBean.class) {



            @Override
            public void onSuccess(ProductDetailsBean detailsBean) {
                if(context!=null){
                    loadingProgressDialog.dismiss();
                    // A null result dismisses the loader but leaves the screen empty and
                    // detailsBean unset.
                    if(detailsBean!=null){
                        copyProductToDetails(detailsBean);
                        setDetails(detailsBean);
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // Failures show the server's error text; network failures show a fixed string
                // instead.
                if(context!=null){

                    Toast.makeText(context,error,Toast.LENGTH_LONG).show();
                    loadingProgressDialog.dismiss();
                }
            }

            @Override
            public void onNetWorkFail() {
                if(context!=null){

                    Toast.makeText(context,R.string.network_httperror,Toast.LENGTH_LONG).show();
                    loadingProgressDialog.dismiss();
                }
            }
        });

    }


    /**删除菜单产品
     */
    public void deleteMenuProduct(int pid){
        // The product is identified within the menu by menu id, type id and sort index together
        // with its pid.
        DeleteProductReqBean reqBean=new DeleteProductReqBean();
        reqBean.setMenuId(menuId);
        reqBean.setTypeId(typeId);
        reqBean.setSortIndex(sortIndex);
        reqBean.setPid(pid);
        HttpUtil.post(context, JsonUitls.Parameters("candao.product.deleteMenuProduct", reqBean), new HttpUtil.WrappedSingleCallBack<Object>(Object.class) {

            @Override
            public void onSuccess(Object data) {
                if(context!=null){

                    loadingProgressDialog.dismiss();
                    // After a successful delete the preview closes, since the product it shows is
                    // gone.
                    finish();
                }
            }


            @Override
            public void onFailure(int code, String error) {
                if(context!=null){

                    loadingProgressDialog.dismiss();
                    Toast.makeText(context,error,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if(context!=null){

                    loadingProgressDialog.dismiss();
                    Toast.makeText(context,R.string.network_httperror,Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**修改菜单产品 ，产品价格
     */
    public void updateMenuProduct(MenuProductBean bean ){
        // The four ids from the intent are set on the result of copyBean() before sending;
        // sortIndex is not part of an update.
        MenuProductBean copyBean=bean.copyBean();
        copyBean.setBrandId(brandId);
        copyBean.setMenuId(menuId);
        copyBean.setCategoryId(categoryId);
        copyBean.setTypeId(typeId);

        HttpUtil.post(context, JsonUitls.Parameters("candao.product.updateMenuProduct", copyBean), new HttpUtil.WrappedSingleCallBack<Object>(Object.class) {



            @Override
            public void onSuccess(Object data) {
                if(context!=null){

                    // Success only dismisses the loader, since the new value was already shown
                    // when the dialog was confirmed.
                    loadingProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if(context!=null){

                    loadingProgressDialog.dismiss();
                    // The new value remains in both beans and on screen after a failed update.
                    Toast.makeText(context,error,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if(context!=null){

                    loadingProgressDialog.dismiss();
                    Toast.makeText(context,R.string.network_httperror,Toast.LENGTH_LONG).show();
                }
            }
        });
    }




}
