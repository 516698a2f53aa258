/*
 * Builds the shop-management home screen: a grid of eight fixed entry tiles, an advert banner, and
 * a scrolling notice of member messages. initData registers with EventBus, creates the message
 * list and tiles, and hides the banner. Each onResume sets the printer tile's tip from the
 * Bluetooth connection state and reloads home data. A successful load updates the activity tile's
 * tip, replaces the messages and shows the banners. The `messages` list is shared by showMessages
 * and the EventBus subscriber, and updateNoticeVisibility decides from it and the global sound
 * switch whether the notice is shown.
 */
package com.solririo.merchant.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sunfusheng.marqueeview.MarqueeView;
import com.solririo.merchant.R;
import com.solririo.merchant.activity.CycleManagerActivity;
import com.solririo.merchant.activity.FoodsManagerActivity;
import com.solririo.merchant.activity.MerchantActivitiesActivity;
import com.solririo.merchant.activity.MyNoticeActivity;
import com.solririo.merchant.activity.MyShopInfomationActivity;
import com.solririo.merchant.activity.PrinterActivity;
import com.solririo.merchant.activity.WebViewActivity;
import com.solririo.merchant.activity.staffmanage.StaffManageActvity;
import com.solririo.merchant.activity.tablemange.TableManagerActivity;
import com.solririo.merchant.activity.vipmanage.VipManageActivity;
import com.solririo.merchant.adapter.ManagerAdapter;
import com.solririo.merchant.api.WebPageUrls;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.ManageHomeResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseFragment2;
import com.solririo.merchant.bluetooth.printer.BluetoothPrinterManager;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.MemberMessageHolder;
import com.solririo.merchant.pojo.Advert;
import com.solririo.merchant.pojo.ManagerBean;
import com.solririo.merchant.pojo.Tips;
import com.solririo.merchant.pojo.dto.MemberMessageDTO;
import com.solririo.merchant.ui.gridview.MyGridView;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.OssImageUrl;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理
 */
public class ManagerHomeFragment extends BaseFragment2 implements AdapterView.OnItemClickListener{

    @ViewInject(R.id.frag_shop_manager_gridview)
    MyGridView managerGridView;
    @ViewInject(R.id.banner)
    Banner bannerView;
    @ViewInject(R.id.ll_notice)
    View noticeLayout;
    @ViewInject(R.id.mv_text)
    MarqueeView marqueeView;
    @ViewInject(R.id.tv_more)
    TextView moreTextView;
    private ManagerAdapter managerAdapter;
    /**
     * Holds the tiles with ids 1 to 8 in that order. onResume reaches the printer tile by index 7,
     * so the order must be kept.
     */
    List<ManagerBean> managerBeans;
    /**
     * These direct references let a tile's tip be changed without searching the list.
     */
    private ManagerBean activityBean;
    private ManagerBean tableBean;
    private ManagerBean employeeBean;
    private ManagerBean printerBean;

    /**
     * Stays null until initData runs, which is why onMsgReceived checks for null.
     */
    private List<MemberMessageDTO> messages;

    /**
     * A null or empty list stops autoplay and hides the banner. Otherwise the images, animation,
     * loader and click handler are set before start().
     */
    private void showBanners(final List<Advert> banners){
        if (CollectionUtils.isEmpty(banners)){
            bannerView.stopAutoPlay();
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setImages(banners);
            //设置切换动画
            bannerView.setBannerAnimation(Transformer.Default);
            //设置图片加载器
            if (!CollectionUtils.isEmpty(banners)){
                bannerView.setImageLoader(new BannerImageLoader());
                bannerView.isAutoPlay(true);
                bannerView.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        if (!CollectionUtils.isEmpty(banners)){
                            Advert ad = banners.get(position);
                            // An http(s) link opens in the in-app web page when openWay is 0 and
                            // otherwise goes to an external ACTION_VIEW intent. Without such a
                            // link, a positive shop id opens a shop preview; for shopId 42 the URL
                            // is rootUrl + "services/shop/?shopId=42&nocarte=1".
                            if (isValidUrl(ad.getAdvertUrl())){
                                if (ad.getOpenWay()==0){
                                    WebViewActivity.openPage(getActivity(),banners.get(position).getAdvertUrl(),banners.get(position).getAdvertTitle());
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(ad.getAdvertUrl()));
                                    startActivity(intent);
                                }
                            } else {
                                if (ad.getShopId().intValue() > 0){
                                    String shopUrl = WebPageUrls.rootUrl + "services/shop/?shopId=" + ad.getShopId()+"&nocarte=1";
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title","店铺预览");
                                    bundle.putString("url",shopUrl);
                                    openPage(WebViewActivity.class, bundle);
                                }
                            }
                        }
                    }
                });
            }
            bannerView.start();
        }
    }

    private boolean isValidUrl(String url){
        if (TextUtils.isEmpty(url)){
            return false;
        }
        Pattern pat = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://).+$");
        return pat.matcher(url).matches();
    }

    private void showMessages(List<MemberMessageDTO> messages){
        // The list's contents are replaced rather than the list itself, so the reference the
        // subscriber uses stays valid.
        if (DateUtils.isEmpty(messages)){
            //不显示
            this.messages.clear();
            updateNoticeVisibility();
        } else {
            //显示走马灯
            this.messages.clear();
            this.messages.addAll(messages);
            updateNoticeVisibility();

            // This fragment's own subscriber ignores the posted holder, because it needs a
            // non-null message.
            EventBus.getDefault().post(new MemberMessageHolder(null));
        }
    }

    private void updateMarquee(){
        List<String> items = new ArrayList<>();
        // Passing null clears the marquee. With messages, the titles are shown in list order and
        // the "more" link is hidden.
        if (CollectionUtils.isEmpty(messages)){
            //隐藏 滚动
            marqueeView.startWithList(null);
        } else {
            //显示滚动
            for (int index = 0; index < messages.size(); index++) {
                items.add(messages.get(index).getTitle());
            }
            moreTextView.setVisibility(View.GONE);
            marqueeView.startWithList(items);
        }
    }

    private void updateNoticeVisibility(){
        // The notice shows only when the global switch is on and there is at least one message.
        // The marquee is made INVISIBLE rather than GONE.
        if (BasicApplication.orderSoundSwitch && !CollectionUtils.isEmpty(messages)){
            noticeLayout.setVisibility(View.VISIBLE);
            marqueeView.setVisibility(View.VISIBLE);
            updateMarquee();
        } else {
            noticeLayout.setVisibility(View.GONE);
            marqueeView.setVisibility(View.INVISIBLE);
        }
    }

    private void initManagerBeans() {
        // The ids set here are the keys that onItemClick switches on.
        managerBeans = new ArrayList<>(8);
        ManagerBean bean = null;
        //门店信息 bean1
        bean = new ManagerBean();
        bean.setId(1);
        bean.setImage(R.drawable.manage_home_store);
        bean.setName("门店信息");
        managerBeans.add(bean);
        //菜品管理 bean2
        bean = new ManagerBean();
        bean.setId(2);
        bean.setImage(R.drawable.manage_home_food);
        bean.setName("菜品管理");
        managerBeans.add(bean);
        //活动中心 bean3
        activityBean = (bean = new ManagerBean());
        bean.setId(3);
        bean.setImage(R.drawable.manage_home_act);
        bean.setName("活动中心");
        managerBeans.add(bean);
        //餐台管理 bean4
        tableBean = (bean = new ManagerBean());
        bean.setId(4);
        bean.setImage(R.drawable.manage_home_table);
        bean.setName("餐台管理");
        managerBeans.add(bean);
        //场次管理 bean5
        bean = new ManagerBean();
        bean.setId(5);
        bean.setImage(R.drawable.manage_home_area);
        bean.setName("场次管理");
        managerBeans.add(bean);
        //会员管理 bean6
        bean = new ManagerBean();
        bean.setId(6);
        bean.setImage(R.drawable.manage_home_member);
        bean.setName("会员管理");
        managerBeans.add(bean);
        //员工管理 bean7
        employeeBean = (bean = new ManagerBean());
        bean.setId(7);
        bean.setImage(R.drawable.manage_home_employee);
        bean.setName("员工管理");
        managerBeans.add(bean);
        //打印设置 bean8
        printerBean = (bean = new ManagerBean());
        bean.setId(8);
        bean.setImage(R.drawable.manage_icon_printer);
        bean.setName("打印设置");
        managerBeans.add(bean);
    }
    @Override
    protected String getPageName(){
        return "F首页管理";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_shop_manager;
    }

    @Override
    protected void initData() {
        super.initData();

        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        setTitle("店铺管理");
        // Created before any load or event can add to it.
        messages = new ArrayList<>();
        
        initManagerBeans();
        managerAdapter = new ManagerAdapter(getActivity(),managerBeans);
        managerGridView.setAdapter(managerAdapter);
        managerGridView.setOnItemClickListener(this);
        // The banner stays hidden until loaded data supplies adverts.
        showBanners(null);
    }

    @Override
    protected boolean isHaveTitleBar() {
        return false;
    }

    @Override
    public void onRetry() {
        loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The printer tip reads, for example, "已连接2个设备" with two devices connected. Below API 18,
        // or with no connection, it reads "未连接".
        if (Build.VERSION.SDK_INT >= 18 && BluetoothPrinterManager.getInstance().isAnyConnected()) {
            managerBeans.get(7).setTips("已连接"+BluetoothPrinterManager.getInstance().getConnectedCount() + "个设备");
        } else {
            managerBeans.get(7).setTips("未连接");
        }
        // Loading on every resume keeps the tips, messages and banners current after returning
        // from the pages opened here.
        loadHomeData();
    }

    private void loadHomeData(){
        LoadingHelper.showLoading(context);

        MerchantRequests.loadManageHome(context, new ResultCallback<ManageHomeResult>() {
            @Override
            public void accept(ManageHomeResult result, int id) {
                if (result!=null){
                    // On success the activity tip is set and the grid refreshed before the
                    // messages and banners are replaced. On failure only a non-empty server
                    // message is toasted.
                    if (result.isOK()&&result.getData()!=null){
                        Logger.logObject(result.getData().getSelledInfo());
                        Tips tips = result.getData().getTips();
                        activityBean.setTips(tips.getActivitity());
                        managerAdapter.notifyDataSetChanged();
                        showMessages(result.getData().getMessages());
                        showBanners(result.getData().getAdvertList());
                    } else if (!TextUtils.isEmpty(result.getMsg())){
                        showShortToast(result.getMsg());
                    }
                }
            }
        }, ManagerHomeFragment.this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = null;
        // The action is chosen by the tile's id, not its position, and every page is opened with a
        // null bundle.
        ManagerBean bean = (ManagerBean) parent.getItemAtPosition(position);
        switch (bean.getId()) {
            case 1://门店信息
                openPage(MyShopInfomationActivity.class, bundle);
                break;
            case 2://菜品管理
                openPage(FoodsManagerActivity.class, bundle);
                break;
            case 3://活动中心
                openPage(MerchantActivitiesActivity.class, bundle);
                break;
            case 4://餐台管理
                TableManagerActivity.start(getContext());
                break;
            case 5://场次管理
                CycleManagerActivity.start(getContext());
                break;
            case 6://会员管理
                openPage(VipManageActivity.class, bundle);
                break;
            case 7://员工管理
                openPage(StaffManageActvity.class, bundle);
                break;
            case 8://打印设置
                // The printer page needs API 18. Older devices get a toast instead.
                if (Build.VERSION.SDK_INT >= 18){
                    openPage(PrinterActivity.class, bundle);
                } else {
                    showShortToast("手机蓝牙版本过低，请升级！");
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgReceived(MemberMessageHolder memberMessageHolder) {
        MemberMessageDTO messageDTO = memberMessageHolder.getMemberMessage();
        // Only non-null messages whose jump type is 100 are appended, and they are appended only
        // after initData has created the list.
        if (messageDTO!=null && messageDTO.getJumpType()==100 && messages!=null){
            messages.add(messageDTO);
            updateNoticeVisibility();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Flipping starts and stops under the same condition that makes the notice visible.
        if (BasicApplication.orderSoundSwitch && !com.solririo.merchant.util.CollectionUtils.isEmpty(messages)){
            marqueeView.startFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (BasicApplication.orderSoundSwitch && !com.solririo.merchant.util.CollectionUtils.isEmpty(messages)){
            marqueeView.stopFlipping();
        }
    }

    @OnClick({R.id.tv_more})
    public void setOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                openPage(MyNoticeActivity.class,null);
                break;
        }
    }

    /**
     * Each banner item is an Advert. Its image URL is built with the height from the given
     * dimension resource.
     */
    public static class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context,path,(ImageView)imageView);
        }

        public void loadImage(Context context,Object path, ImageView view){
            // If building or parsing the URL fails, the view keeps the placeholder set in
            // createImageView.
            try {
                view.setImageURI(Uri.parse(OssImageUrl.buildUrlWithHeight(((Advert)path).getAdvertImage(), R.dimen.y470)));
            }catch (Exception e){

            }
        }

        @Override
        public ImageView createImageView(Context context) {
            // A Drawee view shows the default banner placeholder, and both the placeholder and the
            // loaded image are center-cropped.
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.manage_img_banner_default, ScalingUtils.ScaleType.CENTER_CROP);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            return imageView;
        }
    }
}
