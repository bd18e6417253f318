/*
 * Renders a group-buy order detail as a list of typed rows. The constructor maps each ViewType
 * ordinal to a layout; ALREADY_USE and ALREADY_OVERDUE share one layout, and USE and ORDER share
 * another. convert turns itemType back into a ViewType and reads only the matching nested
 * ViewData. Countdown endings and button taps all go to one CountDownListener set through
 * setCountDownListener, and each call is skipped while none is set. The static binders bindGoods,
 * bindCount, bindCode and bindList are public so MyOrderAdapter can reuse them with the same view
 * ids.
 */
package com.app.pig.home.me.order.my.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.utils.PhoneUtil;
import com.app.library.widget.TextViewTimer;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.activity.BusinessActivity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 拼团订单详情：状态卡片、商品、合计、券码、团员、商家、套餐、使用规则和订单信息
 */
public class MyOrderDetailsAdapter extends BaseMultiItemQuickAdapter<MyOrderDetailsAdapter.ViewData, BaseViewHolder> {

    /**
     * convert indexes values() with itemType, so itemType must be the ordinal of one of these
     * constants.
     */
    public enum ViewType {
        WAIT_PAY, GROUP_IN, ALREADY_USE, ALREADY_OVERDUE, GOODS, COUNT, CODE, TEAM, SHOP, COMBO, USE, ORDER
    }

    /**
     * Carries both timer endings (payment and group) and the button actions of the status rows.
     */
    public interface CountDownListener {
        void onEndOfPayment();

        void onEndOfGroup();

        void onToPay(ViewData viewData);

        void onCancelOrder(ViewData viewData);

        void onInviteFriends(ViewData viewData);

        void onOneMoreOrder(ViewData viewData);
    }

    /**
     * Null until setCountDownListener is called, and every use checks for null first.
     */
    private CountDownListener mListener;

    public MyOrderDetailsAdapter() {
        super(null);
        addItemType(ViewType.WAIT_PAY.ordinal(), R.layout.item_rcv_my_order_wait_pay);
        addItemType(ViewType.GROUP_IN.ordinal(), R.layout.item_rcv_my_order_group_in);
        addItemType(ViewType.ALREADY_USE.ordinal(), R.layout.item_rcv_my_order_already);
        // Both states share one layout and one branch in convert, so they differ only in the
        // content and operate text they carry.
        addItemType(ViewType.ALREADY_OVERDUE.ordinal(), R.layout.item_rcv_my_order_already);
        addItemType(ViewType.GOODS.ordinal(), R.layout.item_rcv_my_order_goods);
        addItemType(ViewType.COUNT.ordinal(), R.layout.item_rcv_my_order_count);
        addItemType(ViewType.CODE.ordinal(), R.layout.item_rcv_my_order_code);
        addItemType(ViewType.TEAM.ordinal(), R.layout.item_rcv_my_order_team);
        addItemType(ViewType.SHOP.ordinal(), R.layout.item_rcv_my_order_shop);
        addItemType(ViewType.COMBO.ordinal(), R.layout.item_rcv_my_order_combo);
        addItemType(ViewType.USE.ordinal(), R.layout.item_rcv_my_order_list);
        // USE and ORDER both render as a title plus "label：value" lines through bindList.
        addItemType(ViewType.ORDER.ordinal(), R.layout.item_rcv_my_order_list);
    }

    public void setCountDownListener(CountDownListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ViewData item) {
        ViewType type = ViewType.values()[item.itemType];
        switch (type) {
            case WAIT_PAY:
                // The payment timer is keyed by orderSn and passes isPayment true, so its end
                // calls onEndOfPayment.
                startTimer(helper.getView(R.id.tv_time), "剩余支付时间 ", item.waitPay.orderSn, item.waitPay.time, true);
                // setOnClickListener replaces any listener left on a recycled view, and the lambda
                // captures this bind's item.
                helper.getView(R.id.tv_pay).setOnClickListener(v -> {
                    if (mListener != null) mListener.onToPay(item);
                });
                helper.getView(R.id.tv_cancel).setOnClickListener(v -> {
                    if (mListener != null) mListener.onCancelOrder(item);
                });
                break;
            case GROUP_IN:
                // The group timer is keyed by the group title and passes isPayment false, so its
                // end calls onEndOfGroup.
                startTimer(helper.getView(R.id.tv_time), "距拼团结束 ", item.groupIn.title, item.groupIn.time, false);
                fillTeam(helper.getView(R.id.lay_team), item.groupIn.urlList, item.groupIn.defUrl);
                helper.getView(R.id.tv_invite).setOnClickListener(v -> {
                    if (mListener != null) mListener.onInviteFriends(item);
                });
                break;
            case ALREADY_USE:
            case ALREADY_OVERDUE:
                helper.setText(R.id.tv_content, item.already.content);
                helper.setText(R.id.tv_operate, item.already.operate);
                helper.getView(R.id.tv_operate).setOnClickListener(v -> {
                    if (mListener != null) mListener.onOneMoreOrder(item);
                });
                break;
            case GOODS:
                bindGoods(helper, item.goods.url, item.goods.title, item.goods.price, item.goods.money, item.goods.num);
                break;
            case COUNT:
                bindCount(helper, item.count);
                break;
            case CODE:
                bindCode(helper, item.code);
                break;
            case TEAM:
                // Passing null adds no placeholder slot, so only the listed members are shown.
                fillTeam(helper.getView(R.id.lay_team), item.team.items, null);
                break;
            case SHOP:
                bindShop(helper, item.shop);
                break;
            case COMBO:
                bindCombo(helper, item.combo);
                break;
            case USE:
                bindList(helper, item.use.title, item.use.listData);
                break;
            case ORDER:
                bindList(helper, item.order.title, item.order.listData);
                break;
        }
    }

    /**
     * The end time is converted by ValueUtil.getRemainingTime, and a negative remaining time is
     * raised to 0.
     */
    private void startTimer(TextViewTimer tvTime, String before, String cacheId, long endTime, final boolean isPayment) {
        tvTime.setCountDownText(before, "")
                .setCacheId(cacheId)
                .setCloseKeepCountDown(false)
                .setShowFormatTime(true)
                .setOnCountDownFinishListener(() -> {
                    // The listener is read when the countdown ends, not when it starts, so one set
                    // after binding still receives the call.
                    if (mListener == null) return;
                    if (isPayment) mListener.onEndOfPayment();
                    else mListener.onEndOfGroup();
                })
                .startCountDown(Math.max(0, ValueUtil.getRemainingTime(endTime)));
    }

    /**
     * 团员头像；defUrl 不为空时在末尾补一个待加入的位置
     */
    private void fillTeam(LinearLayout layTeam, List<String> urls, Drawable defUrl) {
        // Recycled row views keep avatars added by an earlier bind, so they are removed first;
        // without this they would pile up.
        layTeam.removeAllViews();
        Context context = layTeam.getContext();
        // The avatar size comes from dpToPx(context, 40), and newAvatar uses a quarter of it as
        // the right margin with integer division, for example 120 gives 30.
        int size = ValueUtil.dpToPx(context, 40);
        if (urls != null) {
            for (String url : urls) {
                ImageView iv = newAvatar(context, size);
                GlideUtil.getInstance().showCircleImage(context, iv, url, R.mipmap.def_header);
                layTeam.addView(iv);
            }
        }
        // The Drawable is appended after every url avatar as the last slot.
        if (defUrl != null) {
            ImageView iv = newAvatar(context, size);
            iv.setImageDrawable(defUrl);
            layTeam.addView(iv);
        }
    }

    private ImageView newAvatar(Context context, int size) {
        ImageView iv = new AppCompatImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 4;
        iv.setLayoutParams(params);
        return iv;
    }

    private void bindShop(BaseViewHolder helper, final ViewData.Shop shop) {
        // Captured by both click lambdas below.
        Context context = helper.itemView.getContext();
        GlideUtil.getInstance().showRoundedImage(context, helper.getView(R.id.iv_url),
                shop.url, ImageUtil.getRoundedImageVal());
        helper.setText(R.id.tv_name, shop.name);
        helper.setText(R.id.tv_address, shop.address);
        helper.setText(R.id.tv_distance, shop.distance);
        helper.itemView.setOnClickListener(v -> {
            // The business screen opens only when shop.id passes isNumber and is non-empty;
            // otherwise a tap on the row does nothing.
            if (ValueUtil.isNumber(shop.id) && !TextUtils.isEmpty(shop.id)) {
                context.startActivity(BusinessActivity.newIntent(context, Integer.parseInt(shop.id)));
            }
        });
        // Dials the shop's phone on the row's phone icon.
        helper.getView(R.id.iv_phone).setOnClickListener(v -> PhoneUtil.dial(context, shop.phone));
    }

    private void bindCombo(BaseViewHolder helper, ViewData.Combo combo) {
        LinearLayout layParent = helper.getView(R.id.lay_parent_level);
        // Cleared for the same recycling reason as the team avatars.
        layParent.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(layParent.getContext());
        // Two levels: combo.itemList holds the packs, and each pack supplies its title and its
        // items. Both lists are iterated without null checks, so both must be non-null.
        for (ViewData.Combo pack : combo.itemList) {
            // Inflated with attachToRoot false and then added explicitly, so the view gets the
            // parent's layout params and is added exactly once.
            View container = inflater.inflate(R.layout.item_rcv_my_order_combo_container, layParent, false);
            ((AppCompatTextView) container.findViewById(R.id.tv_title)).setText(pack.title);
            LinearLayout layChild = container.findViewById(R.id.lay_child_level);
            for (ViewData.Combo.Item it : pack.items) {
                View content = inflater.inflate(R.layout.item_rcv_my_order_combo_content, layChild, false);
                ((AppCompatTextView) content.findViewById(R.id.tv_content)).setText(it.name + it.num);
                ((AppCompatTextView) content.findViewById(R.id.tv_price)).setText("¥" + it.price);
                layChild.addView(content);
            }
            layParent.addView(container);
        }
    }

    /**
     * Only price goes through ValueUtil.toHump, and money and num are shown exactly as given.
     */
    public static void bindGoods(BaseViewHolder helper, String url, String title, String price, String money, String num) {
        GlideUtil.getInstance().showRoundedImage(helper.itemView.getContext(), helper.getView(R.id.iv_url),
                url, ImageUtil.getRoundedImageVal());
        helper.setText(R.id.tv_title, title);
        helper.setText(R.id.tv_price, ValueUtil.toHump(price, true));
        helper.setText(R.id.tv_money, money);
        helper.setText(R.id.tv_num, num);
    }

    public static void bindCount(BaseViewHolder helper, ViewData.Count count) {
        helper.setText(R.id.tv_count, count.count);
        helper.setText(R.id.tv_price, "合计：¥" + count.price);
    }

    public static void bindCode(BaseViewHolder helper, ViewData.Code code) {
        helper.setText(R.id.tv_title, code.title);
        helper.setText(R.id.tv_num, code.num);
        helper.setTextColor(R.id.tv_num, code.color);
        // Alpha is set on every bind in both directions, so a recycled view never keeps an earlier
        // faded state.
        GlideUtil.getInstance().showImage(helper.itemView.getContext(), helper.getView(R.id.iv_code), code.url);
        // 已失效的券码半透明显示
        helper.getView(R.id.iv_code).setAlpha(code.status ? 1f : 0.3f);
    }

    /**
     * 标题加多行“标题：内容”文本
     */
    public static void bindList(BaseViewHolder helper, String title, List<String> listData) {
        helper.setText(R.id.tv_title, title);
        LinearLayout layContent = helper.getView(R.id.lay_content);
        layContent.removeAllViews();
        // A null list leaves only the title, and lines from an earlier bind are already removed.
        if (listData == null) return;
        LayoutInflater inflater = LayoutInflater.from(layContent.getContext());
        for (String text : listData) {
            // Null entries are skipped instead of producing empty lines.
            if (text == null) continue;
            View view = inflater.inflate(R.layout.item_rcv_my_order_multi_text, layContent, false);
            // Splits at the first full-width colon and keeps it in the label; "编号：12" gives "编号："
            // and "12", while text without that colon gives an empty label and the whole text as
            // content.
            int index = text.indexOf("：");
            ((AppCompatTextView) view.findViewById(R.id.tv_title)).setText(index < 0 ? "" : text.substring(0, index + 1));
            ((AppCompatTextView) view.findViewById(R.id.tv_content)).setText(index < 0 ? text : text.substring(index + 1));
            layContent.addView(view);
        }
    }

    /**
     * One nested object per row type, and only the one matching itemType is read, so the rest may
     * be null.
     */
    public static class ViewData implements MultiItemEntity {
        public int itemType;
        public WaitPay waitPay;
        public GroupIn groupIn;
        public Already already;
        public Goods goods;
        public Count count;
        public Code code;
        public Team team;
        public Shop shop;
        public Combo combo;
        public Use use;
        public Order order;

        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * time is the end time handed to the payment timer and orderSn is its cache key; convert
         * reads no other field.
         */
        public static class WaitPay {
            public long time;
            public String orderSn;
            public String price;
            public long payTimeLeft;
            public int groupActivityId;
        }

        /**
         * time and title drive the group timer, urlList holds member avatars, and defUrl is a
         * Drawable for the open slot.
         */
        public static class GroupIn {
            public int groupActivityId;
            public long time;
            public String url;
            public String title;
            public String price;
            public Drawable defUrl;
            public List<String> urlList;
        }

        /**
         * Only content and operate are bound, and the other fields travel with the row for the
         * onOneMoreOrder callback.
         */
        public static class Already {
            public String content;
            public String operate;
            public String couponCode;
            public int groupActivityId;
            public int groupId;
            public int quantity;
        }

        public static class Goods {
            public String url;
            public String title;
            public String price;
            public String money;
            public String num;
        }

        public static class Count {
            public String count;
            public String price;
        }

        /**
         * status true shows the code image fully opaque, and color tints the code number.
         */
        public static class Code {
            public String title;
            public String url;
            public String num;
            public boolean status;
            public int color;
        }

        public static class Team {
            public List<String> items;
        }

        public static class Shop {
            public String id;
            public String url;
            public String name;
            public String address;
            public String distance;
            public String phone;
        }

        /**
         * Combo is used at both levels: the outer object supplies itemList, and each pack in it
         * supplies title and items.
         */
        public static class Combo {
            public String title;
            public List<Item> items;
            public List<Combo> itemList;

            public static class Item {
                public String name;
                public String num;
                public String price;
            }
        }

        public static class Use {
            public String title;
            public List<String> listData;
        }

        public static class Order {
            public String title;
            public List<String> listData;
        }
    }
}
