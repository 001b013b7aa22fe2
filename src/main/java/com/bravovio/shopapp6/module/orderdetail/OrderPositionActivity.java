/*
 * Shows an order's customer and store on an AMap map, and when the order allows it, also the rider
 * and a riding route. onCreate reads the order from the "data" extra, adds a customer marker and a
 * store marker, and fits the camera to both. If rider display is on, the rider location is
 * fetched; then the rider marker is placed directly when driver status is 6, or after a ride route
 * is planned to the store (below 6) or to the customer (above 6). The lifecycle overrides pass
 * each event on to the MapView, which needs them to work.
 */
package com.bravovio.shopapp6.module.orderdetail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderDetailsDataBean;
import com.bravovio.shopapp6.bean.RiderLocationBean;
import com.bravovio.shopapp6.bean.request.OrderLocationRequestBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderPositionActivity extends BaseFragmentActivity
{
    private Context context;
    /**
     * The order part of detailsBean, read once in onCreate; its driver status picks the route
     * target.
     */
    private OrderDetailsDataBean mDataBean;
    private OrderDetailBean6 detailsBean;
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    private MapView mMapView = null;
    /**
     * Made once and reused; each initRiderIcon call adds one more marker, and hMarker refers to
     * the latest one.
     */
    private MarkerOptions hMarkerOption = null;
    private Marker hMarker = null;
    private Marker clientMarker = null;
    private Marker storeMarker = null;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_position);

        context = this;

        // The starter must put an OrderDetailBean6 under "data"; the next line reads its order at
        // once.
        detailsBean = (OrderDetailBean6) this.getIntent().getSerializableExtra("data");
        mDataBean = detailsBean.getOrder();

        mMapView = (MapView) findViewById(R.id.map);
        // The map needs onCreate with the saved state before getMap; the other lifecycle events
        // are passed on at the end of the class.
        mMapView.onCreate(savedInstanceState);// 必须要写
        if (aMap == null)
        {
            aMap = mMapView.getMap();
        }
        geocodeSearch = new GeocodeSearch(this);

        // 添加顾客Marker
        LatLng ll = new LatLng(Double.parseDouble(mDataBean.getLatitude()), Double.parseDouble(mDataBean.getLongitude()));
        // The customer latitude and longitude come as strings and are parsed without a check, so
        // they must be numeric.
        MarkerOptions clientOpt = new MarkerOptions();
        clientOpt.position(ll);
        // A marker icon is made by inflating the layout, setting its image and text, and turning
        // the view into a bitmap; the store and rider markers use the same steps.
        View gdMapView = View.inflate(context, R.layout.gd_map_item, null);
        ImageView imageView = (ImageView) gdMapView.findViewById(R.id.img);
        imageView.setImageDrawable(getDrawable(R.drawable.icon_client));
        TextView textView = (TextView) gdMapView.findViewById(R.id.txt);
        textView.setText("顾客地址：" + mDataBean.getConsigneeAddress());
        clientOpt.icon(BitmapDescriptorFactory.fromView(gdMapView));
        clientMarker = aMap.addMarker(clientOpt);

        LatLng shopll;
        if (!StringUtils.isEmpty(detailsBean.getStoreLatitude()) && !StringUtils.isEmpty(detailsBean.getStoreLongitude()))
        {
            shopll = new LatLng(Double.parseDouble(detailsBean.getStoreLatitude()),
                    Double.parseDouble(detailsBean.getStoreLongitude()));
        }
        else
        {
            // Without store coordinates the store marker is placed at 0,0, and that point still
            // goes into the camera bounds below.
            shopll = new LatLng(0, 0);
        }

        MarkerOptions shopOpt = new MarkerOptions();
        shopOpt.position(shopll);
        gdMapView = View.inflate(context, R.layout.gd_map_item, null);
        imageView = (ImageView) gdMapView.findViewById(R.id.img);
        imageView.setImageDrawable(getApplication().getDrawable(R.drawable.icon_seller));
        textView = (TextView) gdMapView.findViewById(R.id.txt);
        textView.setText("门店地址：" + detailsBean.getStoreAddress() + "\r\n距离顾客：" + mDataBean.getDriveDistance() + "km");
        shopOpt.icon(BitmapDescriptorFactory.fromView(gdMapView));
        storeMarker = aMap.addMarker(shopOpt);
        // The camera is fitted to both markers with 150 pixels of padding; initRiderIcon does this
        // again with the rider added.
        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        boundBuilder.include(clientMarker.getPosition()).include(storeMarker.getPosition());
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 150));
        // The rider request is made only when the order's flag allows it; otherwise the map shows
        // just the two markers.
        if (detailsBean.isShowRiderLocation())
        {
            loadHorsemanPosition();
        }
    }

    /**
     * 获取骑手的位置
     */
    private void loadHorsemanPosition()
    {
        final OrderLocationRequestBean bean = new OrderLocationRequestBean(mDataBean.getOrderId());
        String method = "candao.rider.getRiderLocation";
        HttpUtil.WrappedSingleCallBack<RiderLocationBean> callBack = new HttpUtil.WrappedSingleCallBack<RiderLocationBean>(RiderLocationBean.class)
        {
            @Override public void onSuccess(RiderLocationBean riderLocationBean)
            {
                // Only a success changes the map; the two failure callbacks only show a toast.
                showRiderLocation(riderLocationBean);
            }

            @Override public void onFailure(int failureCode, String failureMessage)
            {
                Toast.makeText(OrderPositionActivity.this, failureMessage, Toast.LENGTH_LONG).show();
            }

            @Override public void onNetWorkFail()
            {
                Toast.makeText(OrderPositionActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        };
        HttpUtil.post(context, JsonUitls.Parameters(method, bean), callBack);
    }

    /**
     * 展示骑手位置，未到店时规划到门店的路线，取餐后规划到顾客的路线
     */
    private void showRiderLocation(final RiderLocationBean bean)
    {
        // At status 6 the title uses the rider_arrived_store text and no route is planned, so the
        // marker goes on at once.
        if (mDataBean.getDriverStatus() == 6)
        {
            String title = bean.getRiderName() + "  " + bean.getRiderPhone() + "\n" + getString(R.string.rider_arrived_store);
            initRiderIcon(bean, title);
        }
        else
        {
            // 路线规划
            RouteSearch routeSearch = new RouteSearch(this);
            // Only a ride query is sent below, so only the ride callback has code.
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener()
            {
                @Override public void onBusRouteSearched(BusRouteResult busRouteResult, int i)
                {
                }

                @Override public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i)
                {
                }

                @Override public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i)
                {
                }

                @Override public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode)
                {
                    // With any other code no rider marker or route is added.
                    if (errorCode == 1000)
                    {
                        initRideTouteResult(bean, rideRouteResult);
                    }
                }
            });
            LatLonPoint start = new LatLonPoint(bean.getLatitude(), bean.getLongitude());
            LatLonPoint end = null;
            // Status 6 was handled above, so exactly one of these branches sets end: the store for
            // below 6, the customer for above 6.
            if (mDataBean.getDriverStatus() < 6)
            {
                end = new LatLonPoint(storeMarker.getPosition().latitude, storeMarker.getPosition().longitude);
            }
            else if (mDataBean.getDriverStatus() > 6)
            {
                end = new LatLonPoint(clientMarker.getPosition().latitude, clientMarker.getPosition().longitude);
            }
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
            RouteSearch.RideRouteQuery ridePath = new RouteSearch.RideRouteQuery(fromAndTo);// 参数表示路径规划的起点和终点
            // The search is asynchronous; the marker and route appear only when
            // onRideRouteSearched gets a result.
            routeSearch.calculateRideRouteAsyn(ridePath);
        }
    }

    /**
     * 添加骑手Marker并调整地图视野
     */
    private void initRiderIcon(RiderLocationBean bean, String title)
    {
        // The same options object is moved and its icon rebuilt on each call.
        if (hMarkerOption == null)
        {
            hMarkerOption = new MarkerOptions();
        }
        hMarkerOption.position(new LatLng(bean.getLatitude(), bean.getLongitude()));
        View gdMapView = View.inflate(context, R.layout.gd_map_item, null);
        ImageView imageView = (ImageView) gdMapView.findViewById(R.id.img);
        imageView.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.icon_horseman));
        TextView textView = (TextView) gdMapView.findViewById(R.id.txt);
        textView.setText(title);
        hMarkerOption.icon(BitmapDescriptorFactory.fromView(gdMapView));
        hMarker = aMap.addMarker(hMarkerOption);

        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        // The view is fitted again so that customer, store and rider are all on screen.
        boundBuilder.include(clientMarker.getPosition()).include(storeMarker.getPosition()).include(hMarker.getPosition());
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 150));
    }

    /**
     * 线路图层展示
     */
    private void initRideTouteResult(RiderLocationBean bean, RideRouteResult rideRochRouteResult)
    {
        // Only the first path of the result is used for the distance and the line.
        RidePath ridePath = rideRochRouteResult.getPaths().get(0);
        float distance = ridePath.getDistance();

        // 把骑手距离展示在骑手Marker上
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        String data;
        // Distances over 1000 meters are shown in kilometers with at most two decimals: 1534
        // becomes 1.53 KM, while 850 stays 850 M, and exactly 1000 is still shown in meters.
        if (distance > 1000)
        {
            data = nf.format(distance / 1000) + "KM";
        }
        else
        {
            data = nf.format(distance) + "M";
        }

        // This method is reached only when status is not 6, so one branch always sets the title.
        String title = null;
        if (mDataBean.getDriverStatus() < 6)
        {
            title = bean.getRiderName() + "  " + bean.getRiderPhone() + "\n" + getString(R.string.to_store_distance, data);
        }
        else if (mDataBean.getDriverStatus() > 6)
        {
            title = bean.getRiderName() + "  " + bean.getRiderPhone() + "\n" + getString(R.string.to_customer_distance, data);
        }
        initRiderIcon(bean, title);

        // 把线路规划展示在地图
        List<LatLng> list = new ArrayList<>();
        List<RideStep> rideSteps = ridePath.getSteps();
        for (RideStep rideStep : rideSteps)
        {
            List<LatLonPoint> latLonPoints = rideStep.getPolyline();
            for (LatLonPoint latLonPoint : latLonPoints)
            {
                list.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
            }
        }
        aMap.addPolyline(
                new PolylineOptions().addAll(list).width(10).color(Color.argb(255, 255, 0, 0)));
    }

    /**
     * 方法必须重写
     */
    @Override protected void onDestroy()
    {
        super.onDestroy();
        // The map's native resources are released along with the activity.
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override protected void onResume()
    {
        super.onResume();
        mMapView.onResume();

    }

    /**
     * 方法必须重写
     */
    @Override protected void onPause()
    {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The map state is saved into the same bundle that onCreate later passes to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    // 返回
    public void toBack(View view)
    {
        finish();
    }
}
