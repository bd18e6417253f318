/*
 * Central table of server endpoint addresses. Each String constant joins the shared base address
 * with one path, so every endpoint here changes host together when URI changes. Banner comments
 * group the paths by service area: public lookups, auth tokens, wallet, merchants, coupons,
 * products, VIP cards, orders, device orders, the merchant workbench and images. CACHE_SHORT_TIME
 * is a duration in milliseconds: 1 × 60 × 60 × 1000 = 3,600,000, which is one hour. The product is
 * computed in int before it is widened to long, so 24 hours (86,400,000) still fits, but 30 days
 * (2,592,000,000) would overflow.
 */
package api;

/**
 * API接口地址类
 */
public class API {
    //短缓存时间/毫秒
    public static final long CACHE_SHORT_TIME = 1 * 60 * 60 * 1000;
    /**
     * Each path below is appended directly, so this value must keep its trailing slash and no path
     * may start with one. URI and every field built from it are compile-time constant strings, so
     * Java copies their values into any class that reads them. A change here reaches those classes
     * only once they are recompiled as well.
     */
    public static final String URI = "https://api.service.example/";

    /************************公共接口**************************/
    public static final String SendSmsCode = URI + "user/base/sendSmsCode";//发送短信验证码
    public static final String HelpList = URI + "user/base/helpList";//系统帮助中心
    /**
     * The trailing slash means the caller adds the help item's ID as the final path segment, as
     * the inline comment states. ProductCategory, MerchantCategory, GetAdBanner and
     * VipRightsDetail also end in a slash, so whatever a caller appends to them becomes a separate
     * segment.
     */
    public static final String HelpDetail = URI + "user/base/helpDetail/";//根据ID获取帮助中心详情
    public static final String WithdrawalThreshold = URI + "user/base/getWithdrawalThreshold";//提现门槛
    public static final String WithdrawalFeeRate = URI + "user/base/getWithdrawalFee";//提现手续费率
    public static final String ProductCategory = URI + "user/base/productCategory/";//获取商品顶级分类
    public static final String MerchantCategory = URI + "user/base/merchantCategory/";//商家顶级分类
    public static final String GetCategory = URI + "user/base/homeNavigation";//首页导航
    public static final String GetAdBanner = URI + "user/base/getAdBanner/";//获取广告
    public static final String GetRecommendCategory = URI + "user/base/recommendCategory";//推荐分类
    public static final String GetLatestVersion = URI + "user/base/getLatestVersion";//获取最新版本
    public static final String GetAreaList = URI + "user/base/getAreaList";//获取区域列表
    public static final String UPLOAD_FILE = URI + "user/base/uploadImg";//上传图片

    /************************用户鉴权接口**************************/
    public static final String LoginToken = URI + "auth/user/getUserToken";//登录
    /**
     * The three token endpoints are the only ones in this class under the auth/ prefix; every
     * other path starts with user/.
     */
    public static final String VerifyToken = URI + "auth/user/verify";//验证登录
    public static final String RefreshToken = URI + "auth/user/refreshToken";//刷新登录

    /************************用户中心接口**************************/
    public static final String UpdatePayPassword = URI + "user/info/updatePayPassword";//修改支付密码
    public static final String UpdateInfo = URI + "user/info/updateInfo";//完善个人信息
    public static final String UpdatePhone = URI + "user/info/updatePhone";//修改手机号
    public static final String GetUserInfo = URI + "user/info/personal";//获取用户中心相关信息
    public static final String AccountAuth = URI + "user/info/accountAuth";//提交实名认证

    /*****************************我的钱包接口*****************************/
    public static final String Wallet = URI + "user/account/wallet";//获取我的钱包信息
    /**
     * The account records sit beside Wallet under user/account, while the withdrawal threshold and
     * fee rate come from the public user/base section.
     */
    public static final String WalletRecords = URI + "user/account/walletRecords";//钱包账户流水
    public static final String WithdrawRecords = URI + "user/account/withdrawRecords";//提现记录

    public static final String Withdraw = URI + "user/account/withdraw";//提现
    public static final String PaymentToMerchant = URI + "user/account/paymentToMerchant";//用户向商家付款

    /***************************消息中心接口************************/
    public static final String SysMessageList = URI + "user/message/querySysMessageList";//系统通知
    /**
     * From here to RedEnvelopeAd, the message-centre banner also covers the opinion-box paths
     * under user/opinion and the merchant paths under user/merchant.
     */
    public static final String HandleOpinion = URI + "user/opinion/handleOpinion";//处理意见箱消息
    public static final String QueryOpinionList = URI + "user/opinion/queryOpinionList";//获取用户意见
    public static final String ApplySettledIn = URI + "user/merchant/applySettledIn";//用户申请成为入驻关系
    public static final String MerchantList = URI + "user/merchant/list";//商家列表
    public static final String NearbyList = URI + "user/merchant/nearbyList";//附近商家列表
    public static final String MerchantDetail = URI + "user/merchant/detail";//商家详情
    public static final String ApplicableMerchant = URI + "user/merchant/applicableMerchant";//用户在商家的的vip和优惠券信息
    public static final String Collect = URI + "user/merchant/collect";//用户进行商家收藏
    public static final String CancelCollect = URI + "user/merchant/cancelCollect";//用户取消商家收藏
    public static final String IsCollect = URI + "user/merchant/isCollect";//判断是否收藏
    public static final String CollectList = URI + "user/merchant/collectList";//所有收藏列表
    public static final String ReceiveRedEnvelope = URI + "user/merchant/receiveRedEnvelope";//领取商家红包

    /**
     * Belongs with the merchant paths above, as its user/merchant prefix shows, even though it
     * sits just before the coupon banner.
     */
    public static final String RedEnvelopeAd = URI + "user/merchant/redEnvelopeAd";//入驻红包列表
    /***************************优惠券接口**************************/
    public static final String AvailableList = URI + "user/coupon/availableList";//可领取优惠券列表
    public static final String CouponReceive = URI + "user/coupon/receive";//领取优惠券
    public static final String CouponDetail = URI + "user/coupon/detail";//优惠券的详情
    public static final String ReceiveList = URI + "user/coupon/receiveList";//用户的优惠券列表
    /***************************商品信息接口**************************/
    public static final String GetProductList = URI + "user/product/list";//获取商品列表
    public static final String GetProductDetail = URI + "user/product/detail";//获取商品详情
    public static final String CanGroupList = URI + "user/product/canGroupList";//获取商家下的可拼团商品列表

    /***************************会员卡接口**************************/
    public static final String VipCardList = URI + "user/vipCard/list";//会员卡列表
    public static final String VipRightsDetail = URI + "user/vipCard/rightsDetail/";//获取一个商家的vip卡详细权益
    public static final String VipRightsList = URI + "user/vipCard/rightsList";//获取商家下所有可用的vip权益

    public static final String BuyOpen = URI + "user/vipCard/buyOpen";//购买一张vip卡

    public static final String ExchangeOpen = URI + "user/vipCard/exchangeOpen";//兑换开通vip卡
    public static final String ConsumeRecords = URI + "user/vipCard/consumeRecords";//vip消费记录


    /***************************订单信息接口**************************/
    public static final String CreateTeamOrder = URI + "user/order/create";//商品下单接口


    public static final String GroupOrderToPay = URI + "user/order/toPay";//订单支付接口

    public static final String CancelOrder = URI + "user/order/cancel";//取消订单

    public static final String MyOrderList = URI + "user/order/list";//我的订单列表


    public static final String MyOrderDetail = URI + "user/order/detail";//我的订单列表详情

    /******************************设备订单接口***********************************/
    public static final String DeviceLeaseList = URI + "user/deviceOrder/leaseList";//短租列表


    public static final String DeviceOrderCreate = URI + "user/deviceOrder/create";//创建设备订单


    public static final String DeviceOrderToPay = URI + "user/deviceOrder/toPay";//支付设备订单

    public static final String DeviceOrderList = URI + "user/deviceOrder/list";//设备订单列表

    public static final String DeviceOrderDetail = URI + "user/deviceOrder/detail";//设备订单详情


    /******************************线下扫码充值接口***********************************/
    public static final String DeviceInfo = URI + "user/deviceOrder/deviceInfo";//线下扫码充值信息

    /**
     * Holds the same path as DeviceOrderDetail, so both names reach one server endpoint; editing
     * only one of the two strings would make them diverge.
     */
    public static final String ChargeOrderDetail = URI + "user/deviceOrder/detail";//充值订单详情

    /**
     * Same path as DeviceOrderList, the same pairing as ChargeOrderDetail with DeviceOrderDetail.
     */
    public static final String ChargeOrderList = URI + "user/deviceOrder/list";//充值记录


    /******************************商户工作台接口***********************************/
    public static final String VerifyCode = URI + "user/workbench/verifyCode";//核销码核销

    public static final String VerifyOrderNum = URI + "user/workbench/verifyOrderNum";//核销订单数

    public static final String VerifyOrderList = URI + "user/workbench/verifyOrderList";//核销订单列表

    public static final String CheckingStatistics = URI + "user/workbench/checkingStatistics";//核销统计

    public static final String VerifyCouponList = URI + "user/workbench/verifyCouponList";//核销优惠券列表

    public static final String RevokeVerify = URI + "user/workbench/revokeVerify";//撤销已核销的订单

    /**
     * Sits under user/workbench with the verification endpoints, though its inline comment
     * describes fetching the user's payment QR code.
     */
    public static final String PaymentQrCode = URI + "user/workbench/paymentQrCode";//获取用户的支付二维码




    /******************************图片展示***********************************/
    public static final String ImgList = URI + "user/chargPictureShow/ImgList";//图片列表
}
