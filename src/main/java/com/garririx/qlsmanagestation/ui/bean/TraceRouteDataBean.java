/*
 * Holds one patrol trace record as a plain serializable value object. It carries who collected it,
 * which route it followed, timing, distance, speed and altitude summaries, encoded point
 * collections, and a snapshot of handset, storage and SIM properties. An object is built through
 * one of four constructors and then filled or read through getter and setter pairs; nothing here
 * computes or checks values, so every summary field holds whatever the caller stored. Beyond plain
 * storage, the transient track list and pointCollection are replaced in their getters when null,
 * and toString flattens the stored fields into one line.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹数据
 *
 */

public class TraceRouteDataBean implements Serializable {

    /**
     * 序列化序号
     */
    private static final long serialVersionUID = -5809782578272943979L;

    /**
     * id
     */
    private Long id;

    /**
     * Track points added on the map during this session (ArcgisMapUtil.addTrack); not a column.
     */
    private transient List<GpsBean> trackModels = new ArrayList<>();

    /**
     * Because trackModels is transient, Java serialization skips it, and for a Serializable class
     * the field initializer is not rerun when an object is read back from a stream, so a
     * deserialized copy starts with null here. The null check rebuilds an empty ArrayList in that
     * case, so this getter never returns null. No setter exists for this field, so the only way to
     * change its contents is to mutate the list returned here.
     */
    public List<GpsBean> getTrackModels() {
        if (trackModels == null) {
            trackModels = new ArrayList<>();
        }
        // Returns the live list rather than a copy, so points added by one caller are seen by
        // every later caller on the same object; none of them survive serialization, since the
        // field is transient.
        return trackModels;
    }

    /**
     * 备注
     */
    private String remark;

    /**
     * 巡查轨迹有关数据
     */

    //采集人id
    private String peopelIdStr;
    //采集人name
    private String peopelNameStr;
    //采集地点
    private String placeName;
    //路线id
    private String routeId;
    //路线name
    private String routeName;
    //本地唯一标识
    private String traceminid;
    //天气
    private String weather;
    //上传状态
    private String isupdate;

    //巡查时长
    private String patrolDuration;
    //巡查距离
    private String patrolDistance;
    //巡查开始时间
    private String startTime;
    //巡查结束时间
    private String endTime;
    //平均高程
    private String altitude;
    //定位点集合
    private String pointCollection;
    //发现点数量
    private int discoverypointcount;
    //平均速度
    private String speed;
    //有效时
    private double validTime;
    //有效公里
    private double validDistance;
    //GPS点集合
    private String gpsCollection;

    //手机制造商
    private String manufacturer;
    //品牌
    private String brand;
    //手机类型
    private String type;
    //系统版本
    private String version;

    //手机总内存
    private String totalMemory;
    //手机存储卡总内存
    private String sdTotalMemory;
    //手机存储卡可内存
    private String sdVailMemory;
    //手机可用内存
    private String vailMemory;

    //基带版本
    private String deviceBoand;
    //产品名称
    private String deviceProduct;
    //硬件名称
    private String deviceHardware;
    /**
     * deviceFubgerprint and deviceFingerprint are two independent fields. Each has its own
     * constructor parameter, getter, setter and toString entry, and setting one never changes the
     * other.
     */
    private String deviceFubgerprint;
    private String deviceFingerprint;
    private String deviceHost;
    private String deviceDisplay;
    private String deviceModel;
    private String deviceUser;
    private String deviceSerial;
    private String deviceCodename;
    private String deviceBootloader;
    private String deviceSecurityPatch;
    private String deviceMetrics;
    /**
     * The fields from deviceFubgerprint down to simDeviceSoftwareVersion are plain Strings. They
     * are assigned only by the full constructor and their setters and are read only by their
     * getters and toString; nothing in this class interprets them.
     */
    private String simDeviceSoftwareVersion;
    /**
     * 国际移动设备识别码(IMEI)
     */
    private String simIMEI;
    /**
     * 本机号码
     */
    private String simLine1Number;
    /**
     * 上网所在的国家代码
     */
    private String simNetworkCountryIso;
    /**
     * 上网所使用的运营商
     */
    private String simNetworkOperator;
    /**
     * 上网所使用的运营商名称
     */
    private String simNetworkOperatorName;
    /**
     * 上网所使用的网络类型
     */
    private String simNetworkType;
    /**
     * 手机类型
     */
    private String simPhoneType;
    /**
     * sim国家代码
     */
    private String simCountryIso;
    /**
     * 运营商的代码
     */
    private String simOperator;
    /**
     * sim运营商的名字
     */
    private String simOperatorName;
    /**
     * sim卡的序列号
     */
    private String simSerialNumber;
    /**
     * sim卡的状态
     */
    private String simState;
    /**
     * 国际移动用户识别码(IMSI)
     */
    private String simSubscriberIdIMSI;
    /**
     * 语音信箱的号码
     */
    private String simVoiceMailNumber;

    /**
     * 蜂窝网运营商名字
     */
    private String providersName;

    /**
     * 构造方法
     *
     * @param remark                    备注
     * @param routeId                   路线id
     * @param routeName                 路线名称
     * @param traceminid                本地唯一标识
     * @param isupdate                  上传状态
     */
    public TraceRouteDataBean(Long id, String remark, String peopelIdStr, String peopelNameStr, String placeName, String routeId, String routeName, String traceminid, String weather, String isupdate, String patrolDuration, String patrolDistance, String startTime, String endTime, String altitude, String pointCollection, int discoverypointcount, String speed, double validTime, double validDistance, String gpsCollection, String manufacturer, String brand, String type, String version, String totalMemory, String sdTotalMemory, String sdVailMemory, String vailMemory, String deviceBoand, String deviceProduct, String deviceHardware, String deviceFubgerprint, String deviceFingerprint, String deviceHost, String deviceDisplay, String deviceModel, String deviceUser, String deviceSerial, String deviceCodename, String deviceBootloader, String deviceSecurityPatch, String deviceMetrics, String simDeviceSoftwareVersion, String simIMEI, String simLine1Number, String simNetworkCountryIso, String simNetworkOperator, String simNetworkOperatorName, String simNetworkType, String simPhoneType, String simCountryIso, String simOperator, String simOperatorName, String simSerialNumber, String simState, String simSubscriberIdIMSI, String simVoiceMailNumber, String providersName) {
        // Copies each argument straight into the field of the same name, with no null, range or
        // format checks. Many neighbouring parameters are Strings, so swapping two of them at a
        // call site still compiles and silently stores values in the wrong fields. trackModels is
        // not a parameter; it keeps the empty list from its initializer. A null passed for
        // pointCollection is stored as null and becomes "" only when getPointCollection is first
        // called.
        this.id = id;
        this.remark = remark;
        this.peopelIdStr = peopelIdStr;
        this.peopelNameStr = peopelNameStr;
        this.placeName = placeName;
        this.routeId = routeId;
        this.routeName = routeName;
        this.traceminid = traceminid;
        this.weather = weather;
        this.isupdate = isupdate;
        this.patrolDuration = patrolDuration;
        this.patrolDistance = patrolDistance;
        this.startTime = startTime;
        this.endTime = endTime;
        this.altitude = altitude;
        this.pointCollection = pointCollection;
        this.discoverypointcount = discoverypointcount;
        this.speed = speed;
        this.validTime = validTime;
        this.validDistance = validDistance;
        this.gpsCollection = gpsCollection;
        this.manufacturer = manufacturer;
        this.brand = brand;
        this.type = type;
        this.version = version;
        this.totalMemory = totalMemory;
        this.sdTotalMemory = sdTotalMemory;
        this.sdVailMemory = sdVailMemory;
        this.vailMemory = vailMemory;
        this.deviceBoand = deviceBoand;
        this.deviceProduct = deviceProduct;
        this.deviceHardware = deviceHardware;
        this.deviceFubgerprint = deviceFubgerprint;
        this.deviceFingerprint = deviceFingerprint;
        this.deviceHost = deviceHost;
        this.deviceDisplay = deviceDisplay;
        this.deviceModel = deviceModel;
        this.deviceUser = deviceUser;
        this.deviceSerial = deviceSerial;
        this.deviceCodename = deviceCodename;
        this.deviceBootloader = deviceBootloader;
        this.deviceSecurityPatch = deviceSecurityPatch;
        this.deviceMetrics = deviceMetrics;
        this.simDeviceSoftwareVersion = simDeviceSoftwareVersion;
        this.simIMEI = simIMEI;
        this.simLine1Number = simLine1Number;
        this.simNetworkCountryIso = simNetworkCountryIso;
        this.simNetworkOperator = simNetworkOperator;
        this.simNetworkOperatorName = simNetworkOperatorName;
        this.simNetworkType = simNetworkType;
        this.simPhoneType = simPhoneType;
        this.simCountryIso = simCountryIso;
        this.simOperator = simOperator;
        this.simOperatorName = simOperatorName;
        this.simSerialNumber = simSerialNumber;
        this.simState = simState;
        this.simSubscriberIdIMSI = simSubscriberIdIMSI;
        this.simVoiceMailNumber = simVoiceMailNumber;
        this.providersName = providersName;
    }


    /**
     * 构造方法
     *
     * @param peopelIdStr   采集人id
     * @param peopelNameStr 采集人name
     * @param routeId       路线id
     * @param routeName     路线name
     * @param isupdate      上传状态
     */
    public TraceRouteDataBean(String peopelIdStr, String peopelNameStr,
                              String routeId, String routeName, String isupdate) {
        // Sets only the collector, route and upload-status fields; every other field keeps its
        // Java default. id, remark, times and all device and SIM strings stay null,
        // discoverypointcount stays 0, validTime and validDistance stay 0.0, and trackModels is
        // the empty list from its initializer. For example, after new TraceRouteDataBean("p1",
        // "n1", "r1", "route", "s"), getStartTime() returns null, getGpsCollection() returns null
        // and getPointCollection() returns "".
        this.peopelIdStr = peopelIdStr;
        this.peopelNameStr = peopelNameStr;
        this.routeId = routeId;
        this.routeName = routeName;
        this.isupdate = isupdate;
    }

    /**
     * Same as the five-argument constructor plus startTime and weather, but it repeats the
     * assignments instead of delegating with this(...). A field added to one of these constructors
     * therefore has to be added to the other by hand.
     */
    public TraceRouteDataBean(String peopelIdStr, String peopelNameStr,
                              String routeId, String routeName, String isupdate, String startTime, String weather) {
        this.peopelIdStr = peopelIdStr;
        this.peopelNameStr = peopelNameStr;
        this.routeId = routeId;
        this.routeName = routeName;
        this.isupdate = isupdate;
        this.startTime = startTime;
        this.weather = weather;
    }

    /**
     * Leaves every field at its default (null references, 0 and 0.0 numbers, empty trackModels
     * list), so everything else must come through the setters.
     */
    public TraceRouteDataBean() {
    }

    /**
     * id is a boxed Long and stays null until the full constructor or setId supplies it. Unboxing
     * it into a long while it is still null throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPeopelIdStr() {
        return peopelIdStr;
    }

    public void setPeopelIdStr(String peopelIdStr) {
        this.peopelIdStr = peopelIdStr;
    }

    public String getPeopelNameStr() {
        return peopelNameStr;
    }

    public void setPeopelNameStr(String peopelNameStr) {
        this.peopelNameStr = peopelNameStr;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getTraceminid() {
        return traceminid;
    }

    /**
     * Stores the value as given; this class does not enforce or check uniqueness of traceminid.
     */
    public void setTraceminid(String traceminid) {
        this.traceminid = traceminid;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    /**
     * The upload status is kept as a raw String; no set of allowed values is checked here, so
     * comparisons elsewhere must match the exact text that was stored.
     */
    public String getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
    }

    /**
     * Duration, distance, speed and altitude are all held as Strings, while validTime and
     * validDistance are doubles. Any arithmetic on the String fields needs the caller to parse
     * them, and the format is whatever the setter or constructor received.
     */
    public String getPatrolDuration() {
        return patrolDuration;
    }

    public void setPatrolDuration(String patrolDuration) {
        this.patrolDuration = patrolDuration;
    }

    public String getPatrolDistance() {
        return patrolDistance;
    }

    public void setPatrolDistance(String patrolDistance) {
        this.patrolDistance = patrolDistance;
    }

    /**
     * startTime is a free-form String with no format enforced. Apart from the full constructor,
     * only the seven-argument constructor and this setter assign it.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getPointCollection() {
        // Replaces null with "" and writes it back into the field, so from this call on the field
        // itself is "" and never null. For example, with pointCollection null, toString prints
        // pointCollection='null' before the first call and pointCollection='' after it. An empty
        // or non-empty string passes through unchanged.
        if (pointCollection == null) {
            pointCollection = "";
        }
        return pointCollection;
    }

    public void setPointCollection(String pointCollection) {
        this.pointCollection = pointCollection;
    }

    /**
     * discoverypointcount is a primitive int, so it is never null; it is 0 when unset, and the
     * setter stores negative values unchanged.
     */
    public int getDiscoverypointcount() {
        return discoverypointcount;
    }

    public void setDiscoverypointcount(int discoverypointcount) {
        this.discoverypointcount = discoverypointcount;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * validTime and validDistance are primitive doubles, 0.0 until set, and stored without
     * conversion or rounding. Values such as NaN are accepted as given.
     */
    public double getValidTime() {
        return validTime;
    }

    public void setValidTime(double validTime) {
        this.validTime = validTime;
    }

    public double getValidDistance() {
        return validDistance;
    }

    public void setValidDistance(double validDistance) {
        this.validDistance = validDistance;
    }

    /**
     * Returns the field exactly as stored. Unlike getPointCollection, this getter does not replace
     * null, so callers can get null back, for example on an object made by the five-argument or
     * no-argument constructor.
     */
    public String getGpsCollection() {
        return gpsCollection;
    }

    public void setGpsCollection(String gpsCollection) {
        if (this.gpsCollection == null) {
            this.gpsCollection = "";
        }
        this.gpsCollection = gpsCollection;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public String getSdTotalMemory() {
        return sdTotalMemory;
    }

    public void setSdTotalMemory(String sdTotalMemory) {
        this.sdTotalMemory = sdTotalMemory;
    }

    public String getSdVailMemory() {
        return sdVailMemory;
    }

    public void setSdVailMemory(String sdVailMemory) {
        this.sdVailMemory = sdVailMemory;
    }

    public String getVailMemory() {
        return vailMemory;
    }

    public void setVailMemory(String vailMemory) {
        this.vailMemory = vailMemory;
    }

    public String getDeviceBoand() {
        return deviceBoand;
    }

    public void setDeviceBoand(String deviceBoand) {
        this.deviceBoand = deviceBoand;
    }

    public String getDeviceProduct() {
        return deviceProduct;
    }

    public void setDeviceProduct(String deviceProduct) {
        this.deviceProduct = deviceProduct;
    }

    public String getDeviceHardware() {
        return deviceHardware;
    }

    public void setDeviceHardware(String deviceHardware) {
        this.deviceHardware = deviceHardware;
    }

    public String getDeviceFubgerprint() {
        return deviceFubgerprint;
    }

    public void setDeviceFubgerprint(String deviceFubgerprint) {
        this.deviceFubgerprint = deviceFubgerprint;
    }

    public String getDeviceFingerprint() {
        return deviceFingerprint;
    }

    public void setDeviceFingerprint(String deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

    public String getDeviceHost() {
        return deviceHost;
    }

    public void setDeviceHost(String deviceHost) {
        this.deviceHost = deviceHost;
    }

    public String getDeviceDisplay() {
        return deviceDisplay;
    }

    public void setDeviceDisplay(String deviceDisplay) {
        this.deviceDisplay = deviceDisplay;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceCodename() {
        return deviceCodename;
    }

    public void setDeviceCodename(String deviceCodename) {
        this.deviceCodename = deviceCodename;
    }

    public String getDeviceBootloader() {
        return deviceBootloader;
    }

    public void setDeviceBootloader(String deviceBootloader) {
        this.deviceBootloader = deviceBootloader;
    }

    public String getDeviceSecurityPatch() {
        return deviceSecurityPatch;
    }

    public void setDeviceSecurityPatch(String deviceSecurityPatch) {
        this.deviceSecurityPatch = deviceSecurityPatch;
    }

    public String getDeviceMetrics() {
        return deviceMetrics;
    }

    public void setDeviceMetrics(String deviceMetrics) {
        this.deviceMetrics = deviceMetrics;
    }

    public String getSimDeviceSoftwareVersion() {
        return simDeviceSoftwareVersion;
    }

    public void setSimDeviceSoftwareVersion(String simDeviceSoftwareVersion) {
        this.simDeviceSoftwareVersion = simDeviceSoftwareVersion;
    }

    /**
     * simIMEI, like the other SIM and device identifier fields, is held as a plain String in
     * whatever form it was supplied. This class neither masks it nor checks its format.
     */
    public String getSimIMEI() {
        return simIMEI;
    }

    public void setSimIMEI(String simIMEI) {
        this.simIMEI = simIMEI;
    }

    public String getSimLine1Number() {
        return simLine1Number;
    }

    public void setSimLine1Number(String simLine1Number) {
        this.simLine1Number = simLine1Number;
    }

    public String getSimNetworkCountryIso() {
        return simNetworkCountryIso;
    }

    public void setSimNetworkCountryIso(String simNetworkCountryIso) {
        this.simNetworkCountryIso = simNetworkCountryIso;
    }

    public String getSimNetworkOperatorName() {
        return simNetworkOperatorName;
    }

    public void setSimNetworkOperatorName(String simNetworkOperatorName) {
        this.simNetworkOperatorName = simNetworkOperatorName;
    }

    public String getSimNetworkType() {
        return simNetworkType;
    }

    public void setSimNetworkType(String simNetworkType) {
        this.simNetworkType = simNetworkType;
    }

    public String getSimPhoneType() {
        return simPhoneType;
    }

    public void setSimPhoneType(String simPhoneType) {
        this.simPhoneType = simPhoneType;
    }

    public String getSimCountryIso() {
        return simCountryIso;
    }

    public void setSimCountryIso(String simCountryIso) {
        this.simCountryIso = simCountryIso;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    public String getSimSerialNumber() {
        return simSerialNumber;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    public String getSimState() {
        return simState;
    }

    public void setSimState(String simState) {
        this.simState = simState;
    }

    public String getSimSubscriberIdIMSI() {
        return simSubscriberIdIMSI;
    }

    /**
     * The IMSI is stored under the field name simSubscriberIdIMSI, and the getter and setter
     * mirror that exact name.
     */
    public void setSimSubscriberIdIMSI(String simSubscriberIdIMSI) {
        this.simSubscriberIdIMSI = simSubscriberIdIMSI;
    }

    public String getSimVoiceMailNumber() {
        return simVoiceMailNumber;
    }

    public void setSimVoiceMailNumber(String simVoiceMailNumber) {
        this.simVoiceMailNumber = simVoiceMailNumber;
    }

    public String getProvidersName() {
        return providersName;
    }

    public void setProvidersName(String providersName) {
        this.providersName = providersName;
    }

    /**
     * This pair for simNetworkOperator sits after providersName, but the field itself is declared
     * between simNetworkCountryIso and simNetworkOperatorName. The full constructor takes it in
     * that declared position, not in the position of these accessors.
     */
    public String getSimNetworkOperator() {
        return simNetworkOperator;
    }

    public void setSimNetworkOperator(String simNetworkOperator) {
        this.simNetworkOperator = simNetworkOperator;
    }

    @Override
    public String toString() {
        // Builds one line by concatenating the fields in declaration order; serialVersionUID and
        // the transient trackModels list are left out. String fields are wrapped in single quotes,
        // while id and the numeric fields are not, so a null String prints as 'null' and a null id
        // prints as id=null. pointCollection is read from the field directly, not through its
        // getter, so it shows 'null' unless getPointCollection has already run. Device and SIM
        // identifiers such as simIMEI, simLine1Number and simSubscriberIdIMSI appear verbatim in
        // the output.
        return "TraceRouteDataBean{" +
                "id=" + id +
                ", remark='" + remark + '\'' +
                ", peopelIdStr='" + peopelIdStr + '\'' +
                ", peopelNameStr='" + peopelNameStr + '\'' +
                ", placeName='" + placeName + '\'' +
                ", routeId='" + routeId + '\'' +
                ", routeName='" + routeName + '\'' +
                ", traceminid='" + traceminid + '\'' +
                ", weather='" + weather + '\'' +
                ", isupdate='" + isupdate + '\'' +
                ", patrolDuration='" + patrolDuration + '\'' +
                ", patrolDistance='" + patrolDistance + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", altitude='" + altitude + '\'' +
                ", pointCollection='" + pointCollection + '\'' +
                ", discoverypointcount=" + discoverypointcount +
                ", speed='" + speed + '\'' +
                ", validTime=" + validTime +
                ", validDistance=" + validDistance +
                ", gpsCollection='" + gpsCollection + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", brand='" + brand + '\'' +
                ", type='" + type + '\'' +
                ", version='" + version + '\'' +
                ", totalMemory='" + totalMemory + '\'' +
                ", sdTotalMemory='" + sdTotalMemory + '\'' +
                ", sdVailMemory='" + sdVailMemory + '\'' +
                ", vailMemory='" + vailMemory + '\'' +
                ", deviceBoand='" + deviceBoand + '\'' +
                ", deviceProduct='" + deviceProduct + '\'' +
                ", deviceHardware='" + deviceHardware + '\'' +
                ", deviceFubgerprint='" + deviceFubgerprint + '\'' +
                ", deviceFingerprint='" + deviceFingerprint + '\'' +
                ", deviceHost='" + deviceHost + '\'' +
                ", deviceDisplay='" + deviceDisplay + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceUser='" + deviceUser + '\'' +
                ", deviceSerial='" + deviceSerial + '\'' +
                ", deviceCodename='" + deviceCodename + '\'' +
                ", deviceBootloader='" + deviceBootloader + '\'' +
                ", deviceSecurityPatch='" + deviceSecurityPatch + '\'' +
                ", deviceMetrics='" + deviceMetrics + '\'' +
                ", simDeviceSoftwareVersion='" + simDeviceSoftwareVersion + '\'' +
                ", simIMEI='" + simIMEI + '\'' +
                ", simLine1Number='" + simLine1Number + '\'' +
                ", simNetworkCountryIso='" + simNetworkCountryIso + '\'' +
                ", simNetworkOperator='" + simNetworkOperator + '\'' +
                ", simNetworkOperatorName='" + simNetworkOperatorName + '\'' +
                ", simNetworkType='" + simNetworkType + '\'' +
                ", simPhoneType='" + simPhoneType + '\'' +
                ", simCountryIso='" + simCountryIso + '\'' +
                ", simOperator='" + simOperator + '\'' +
                ", simOperatorName='" + simOperatorName + '\'' +
                ", simSerialNumber='" + simSerialNumber + '\'' +
                ", simState='" + simState + '\'' +
                ", simSubscriberIdIMSI='" + simSubscriberIdIMSI + '\'' +
                ", simVoiceMailNumber='" + simVoiceMailNumber + '\'' +
                ", providersName='" + providersName + '\'' +
                '}';
    }
}
