/*
 * Holds one component of a collection point, with getters, setters and a readable toString. It
 * stores a key, display name, value and type, the id of the point it belongs to, and an upload
 * flag for picture components. The three constructors cover all fields, the five fields without id
 * and upload flag, or none.
 */
package com.garririx.qlsmanagestation.ui.bean;

/**
 * 采点组件表
 */
public class DiscoverypointComponentModel {

    /**
     * id
     */
    private Long id;

    /**
     * 对应空间字段名
     */
    private String key;

    /**
     * 字段名称
     */
    private String name;

    /**
     * 字段value
     */
    private String value;

    /**
     * 关联采点实体id
     */
    private String discoveryPointModelId;

    /**
     * 字段类型
     */
    private String type;

    /**
     * 图片组件是否上传
     */
    private String pictureIsUpload;


    /**
     * Sets all seven fields.
     */
    public DiscoverypointComponentModel(Long id, String key, String name, String value,
                                        String discoveryPointModelId, String type,
                                        String pictureIsUpload) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.value = value;
        this.discoveryPointModelId = discoveryPointModelId;
        this.type = type;
        this.pictureIsUpload = pictureIsUpload;
    }

    /**
     * Leaves id and pictureIsUpload null until their setters are called.
     */
    public DiscoverypointComponentModel(String key, String name, String value,
                                        String discoveryPointModelId, String type) {
        this.key = key;
        this.name = name;
        this.value = value;
        this.discoveryPointModelId = discoveryPointModelId;
        this.type = type;
    }

    /**
     * Every field starts null.
     */
    public DiscoverypointComponentModel() {
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The owning point's id is held as a String, even though this component's own id is a Long.
     */
    public String getDiscoveryPointModelId() {
        return this.discoveryPointModelId;
    }

    public void setDiscoveryPointModelId(String discoveryPointModelId) {
        this.discoveryPointModelId = discoveryPointModelId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * pictureIsUpload is a string, and no allowed values are checked here.
     */
    public String getPictureIsUpload() {
        return this.pictureIsUpload;
    }

    public void setPictureIsUpload(String pictureIsUpload) {
        this.pictureIsUpload = pictureIsUpload;
    }

    @Override
    public String toString() {
        // Wraps string fields in single quotes and leaves id bare, and a null field prints as the
        // word null. For example, id 5 with key k and the rest null gives
        // DiscoverypointComponentModel{id=5, key='k', name='null', ...}.
        return "DiscoverypointComponentModel{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", discoveryPointModelId='" + discoveryPointModelId + '\'' +
                ", type='" + type + '\'' +
                ", pictureIsUpload='" + pictureIsUpload + '\'' +
                '}';
    }
}
