/*
 * Serializable record for one product listing, holding its images, titles, prices, coupon details,
 * seller and store data, scores, timestamps and flags. Every field is private and has a plain
 * getter and setter that read or write it directly, with no checks or derived values. Several
 * fields are declared further down among the accessors rather than in the opening block, which
 * changes nothing at run time. Numbers left unset read as 0, booleans as false, and strings and
 * lists as null.
 */
package com.lorlarix.jxbb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so serializing an instance writes every field; the two List fields
 * succeed only if the list objects assigned to them are themselves serializable.
 */
public class GoodInfo implements Serializable {
	/**
	 * 商品id
	 */
	private long id;
	/**
	 * 图片
	 */
	private String pic;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 短标题
	 */
	private String shorttitle;

	/**
	 * 内容
	 */
	private String promo;

	/**
	 * verify is a string and is separate from the int fields verifystatus and verity; no setter
	 * updates another of the three.
	 */
	private String verify;

	/**
	 * 1图片
	 */
	private String pic1;

	/**
	 * 2图
	 */
	private String pic2;

	/**
	 * 3图
	 */
	private String pic3;

	/**
	 * 4图
	 */
	private String pic4;

	/**
	 * quanNote and quanQQImg are stored exactly as passed, with no format check, and read as null
	 * until set.
	 */
	private String quanNote;

	private String quanQQImg;

	/**
	 * 原价
	 */
	private double price;
	/**
	 * 券后价格（AfterCoupons）
	 */
	private double priceAfterCoupons;
	/**
	 * 拼购价（PinGouPrice）
	 */
	private double pingouPrice;
	/**
	 * 到期时间
	 */
	private long quanExpiredTime;
	/**
	 * rate is kept as given; nothing in this class computes commfee or priceAfterCoupons from rate
	 * or price, so each must be set on its own.
	 */
	private double rate;
	/**
	 * 佣金数额
	 */
	private double commfee;
	/**
	 * 优惠券id
	 */
	private String quanId;
	/**
	 * 优惠卷链接
	 */
	private String quanLink;
	/**
	 * 优惠卷短链接
	 */
	private String quanShortUrl;
	/**
	 * shopText is a string held apart from the int fields shop and storeType; setting one leaves
	 * the others unchanged.
	 */
	private String shopText;
	/**
	 * dsr defaults to 0 when never set, like the other int scores, so a stored 0 and a missing
	 * value look the same.
	 */
	private int dsr;
	/**
	 * 商店类型
	 */
	private int storeType;
	private int shop;
	/**
	 * pingouTmCount is an int kept next to pingouPrice but not tied to it by any code here.
	 */
	private int pingouTmCount;
	/**
	 * source is an int and sourceText a separate string; the setters never keep the two in step.
	 */
	private int source;
	/**
	 * cateId and cateText are likewise independent, so changing one does not change the other.
	 */
	private int cateId;

	/**
	 * commissionType pairs with commissionTypeName only by name; each is written by its own
	 * setter.
	 */
	private int commissionType;
	private String cls;

	private String couponName;
	private String storeTag;
	/**
	 * taobaoItemId is held as a string, unlike the long id, so no parsing or range check happens
	 * when it is set.
	 */
	private String taobaoItemId;

	/**
	 * version is plain stored data; nothing here checks or increments it.
	 */
	private int version;

	private String materialUrl;
	/**
	 * sales and salesday are separate ints with no relation enforced between them.
	 */
	private int sales;
	private String cateText;
	/**
	 * addtime, modifytime, quanBeginTime and quanExpiredTime are longs with no unit fixed here,
	 * and nothing checks that a begin time comes before its expiry.
	 */
	private long addtime;
	/**
	 * 优惠卷开始时间
	 */
	private long quanBeginTime;
	private long modifytime;
	/**
	 * 剩余
	 */
	private int quanShengyu;
	/**
	 * coupon is an int, distinct from the string quanId and from couponName.
	 */
	private int coupon;
	/**
	 * 所属店铺名
	 */
	private String sellerText;
	/**
	 * 卖家id
	 */
	private long sellerId;

	/**
	 * 来源
	 */
	private String sourceText;
	/**
	 * 商品详情
	 */
	private String url;
	/**
	 * evaluate, like status, is an int stored as given with no range check.
	 */
	private int evaluate;
	/**
	 * 服务分
	 */
	private int serviceScore;
	/**
	 * 物流分
	 */
	private int consignmentScore;
	private int status;
	/**
	 * 佣金模式名称
	 */
	private String commissionTypeName;

	/**
	 * 商品简介
	 */
	private String introduce;

	/**
	 * verifystatus and verity are two separate ints; see verify.
	 */
	private int verifystatus;

	private int verity;

	/**
	 * 图片列表
	 */
	private List<String> picList;

	/**
	 * videoList is stored by reference in the same way as picList.
	 */
	private List<String> videoList;

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getVerity() {
		return verity;
	}

	public void setVerity(int verity) {
		this.verity = verity;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public int getVerifystatus() {
		return verifystatus;
	}

	public void setVerifystatus(int verifystatus) {
		this.verifystatus = verifystatus;
	}

	public long getSellerId() {
		return sellerId;
	}

	public void setSellerId(long sellerId) {
		this.sellerId = sellerId;
	}

	public double getPingouPrice() {
		return pingouPrice;
	}

	public void setPingouPrice(double pingouPrice) {
		this.pingouPrice = pingouPrice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public long getQuanExpiredTime() {
		return quanExpiredTime;
	}

	public void setQuanExpiredTime(long quanExpiredTime) {
		this.quanExpiredTime = quanExpiredTime;
	}

	public int getPingouTmCount() {
		return pingouTmCount;
	}

	public void setPingouTmCount(int pingouTmCount) {
		this.pingouTmCount = pingouTmCount;
	}

	public int getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(int serviceScore) {
		this.serviceScore = serviceScore;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * quanZhong is declared further down the class; field order in Java does not affect this
	 * accessor.
	 */
	public int getQuanZhong() {
		return quanZhong;
	}

	public void setQuanZhong(int quanZhong) {
		this.quanZhong = quanZhong;
	}

	public String getStoreTag() {
		return storeTag;
	}

	public void setStoreTag(String storeTag) {
		this.storeTag = storeTag;
	}

	public String getShorttitle() {
		return shorttitle;
	}

	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}

	public String getTaobaoItemId() {
		return taobaoItemId;
	}

	public void setTaobaoItemId(String taobaoItemId) {
		this.taobaoItemId = taobaoItemId;
	}

	public int getQuanShengyu() {
		return quanShengyu;
	}

	public void setQuanShengyu(int quanShengyu) {
		this.quanShengyu = quanShengyu;
	}

	public String getShopText() {
		return shopText;
	}

	public void setShopText(String shopText) {
		this.shopText = shopText;
	}

	public String getSourceText() {
		return sourceText;
	}

	public void setSourceText(String sourceText) {
		this.sourceText = sourceText;
	}

	public double getPriceAfterCoupons() {
		return priceAfterCoupons;
	}

	public void setPriceAfterCoupons(double priceAfterCoupons) {
		this.priceAfterCoupons = priceAfterCoupons;
	}

	public String getSellerText() {
		return sellerText;
	}

	public void setSellerText(String sellerText) {
		this.sellerText = sellerText;
	}

	public String getCls() {
		return cls;
	}

	public void setCls(String cls) {
		this.cls = cls;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getMerchandisScore() {
		return merchandisScore;
	}

	public void setMerchandisScore(int merchandisScore) {
		this.merchandisScore = merchandisScore;
	}

	public String getQuanNote() {
		return quanNote;
	}

	public void setQuanNote(String quanNote) {
		this.quanNote = quanNote;
	}

	public int getCateId() {
		return cateId;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	/**
	 * Declared between accessors rather than with the other fields; it still defaults to 0 until
	 * setMerchandisScore is called.
	 */
	private int merchandisScore;

	public int getOrders() {
		return orders;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}

	/**
	 * orders is an int count kept apart from sales and salesday.
	 */
	private int orders;

	public int getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(int evaluate) {
		this.evaluate = evaluate;
	}

	public String getQuanLink() {
		return quanLink;
	}

	public void setQuanLink(String quanLink) {
		this.quanLink = quanLink;
	}

	public String getQuanId() {
		return quanId;
	}

	public void setQuanId(String quanId) {
		this.quanId = quanId;
	}

	public String getCommissionTypeName() {
		return commissionTypeName;
	}

	public void setCommissionTypeName(String commissionTypeName) {
		this.commissionTypeName = commissionTypeName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * template is declared just below its accessors and is null until set.
	 */
	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	/**
	 * 商品模板
	 */

	private String template;

	public int getDsr() {
		return dsr;
	}

	public void setDsr(int dsr) {
		this.dsr = dsr;
	}

	public int getShop() {
		return shop;
	}

	public void setShop(int shop) {
		this.shop = shop;
	}

	public long getModifytime() {
		return modifytime;
	}

	public void setModifytime(long modifytime) {
		this.modifytime = modifytime;
	}

	public int getConsignmentScore() {
		return consignmentScore;
	}

	public void setConsignmentScore(int consignmentScore) {
		this.consignmentScore = consignmentScore;
	}

	public int getQuanConsume() {
		return quanConsume;
	}

	public void setQuanConsume(int quanConsume) {
		this.quanConsume = quanConsume;
	}

	/**
	 * quanConsume and quanZhong are ints defaulting to 0; quanZhong's getter and setter appear
	 * earlier in the class.
	 */
	private int quanConsume;
	/**
	 * 权重
	 */
	private int quanZhong;

	/**
	 * storeTypeText is the string field beside the int storeType; the two are set independently.
	 */
	public String getStoreTypeText() {
		return storeTypeText;
	}

	public void setStoreTypeText(String storeTypeText) {
		this.storeTypeText = storeTypeText;
	}

	/**
	 * 商店类型
	 */
	private String storeTypeText;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPromo() {
		return promo;
	}

	public void setPromo(String promo) {
		this.promo = promo;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public double getCommfee() {
		return commfee;
	}

	public void setCommfee(double commfee) {
		this.commfee = commfee;
	}

	public String getQuanShortUrl() {
		return quanShortUrl;
	}

	public void setQuanShortUrl(String quanShortUrl) {
		this.quanShortUrl = quanShortUrl;
	}

	public int getStoreType() {
		return storeType;
	}

	public void setStoreType(int storeType) {
		this.storeType = storeType;
	}

	public int getCoupon() {
		return coupon;
	}

	public void setCoupon(int coupon) {
		this.coupon = coupon;
	}

	public int getSalesday() {
		return salesday;
	}

	public void setSalesday(int salesday) {
		this.salesday = salesday;
	}

	public String getCateText() {
		return cateText;
	}

	public void setCateText(String cateText) {
		this.cateText = cateText;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	private int salesday;

	public int getCommissionType() {
		return commissionType;
	}

	public void setCommissionType(int commissionType) {
		this.commissionType = commissionType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public long getQuanBeginTime() {
		return quanBeginTime;
	}

	public void setQuanBeginTime(long quanBeginTime) {
		this.quanBeginTime = quanBeginTime;
	}

	public String getQuanQQImg() {
		return quanQQImg;
	}

	public void setQuanQQImg(String quanQQImg) {
		this.quanQQImg = quanQQImg;
	}

	public String getMaterialUrl() {
		return materialUrl;
	}

	public void setMaterialUrl(String materialUrl) {
		this.materialUrl = materialUrl;
	}

	public boolean isJdShipping() {
		return jdShipping;
	}

	public void setJdShipping(boolean jdShipping) {
		this.jdShipping = jdShipping;
	}

	public boolean isFreeShipping() {
		return freeShipping;
	}

	public void setFreeShipping(boolean freeShipping) {
		this.freeShipping = freeShipping;
	}

	public boolean isFreeFreightRisk() {
		return freeFreightRisk;
	}

	public void setFreeFreightRisk(boolean freeFreightRisk) {
		this.freeFreightRisk = freeFreightRisk;
	}

	public boolean isSeckill() {
		return seckill;
	}

	public void setSeckill(boolean seckill) {
		this.seckill = seckill;
	}

	public boolean isJdSale() {
		return jdSale;
	}

	public void setJdSale(boolean jdSale) {
		this.jdSale = jdSale;
	}

	/**
	 * Five boolean flags, each false until its setter is called; their getters use the is prefix,
	 * as bean-style readers expect.
	 */
	private boolean jdShipping;
	private boolean freeShipping;
	private boolean freeFreightRisk;
	private boolean seckill;
	private boolean jdSale;

	/**
	 * Returns the stored list itself, not a copy, so a caller that edits it changes this object's
	 * images.
	 */
	public List<String> getPicList() {
		return picList;
	}

	/**
	 * Keeps the caller's list by reference; later edits to that list show up here, and a null
	 * argument makes getPicList return null.
	 */
	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public List<String> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<String> videoList) {
		this.videoList = videoList;
	}
}
