/*
 * Common base for entities with a nullable id, a label and a type, with Parcel reading and writing
 * and two JSON snapshot bases. Subclasses call super(in) and super.writeToParcel first, so these
 * three fields lead every parcel and the subclass fields follow in matching order.
 */
package com.sollalix.wuaizhuishu.entity;

import android.os.Parcel;

public class BaseEntity implements Entity {

    String label;
    String type;
    Integer id;

    protected BaseEntity() {
    }

    protected BaseEntity(BaseEntity baseEntity) {
        this.id = baseEntity.id;
        this.label = baseEntity.getLabel();
        this.type = baseEntity.type();
    }

    /**
     * Reads in the same order that writeToParcel writes: id as a nullable Integer through
     * readValue, then label, then type.
     */
    protected BaseEntity(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.label = in.readString();
        this.type = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseEntity that = (BaseEntity) o;

        // Equal when the classes match and both id and label are equal, with null equal to null;
        // type is ignored here and in hashCode.
        return !(id != null ? !id.equals(that.id) : that.id != null) && !(label != null ? !label.equals(that.label) : that.label != null);

    }

    public String getLabel() {
        return label;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }

    /**
     * A null id is reported as 0, so callers cannot tell an unset id from a zero one.
     */
    public int id() {
        return id != null ? id : 0;
    }

    void noId() {
        this.id = null;
    }

    /**
     * Zero is refused because id() already reports a missing id as 0, so a stored 0 would make the
     * entity look unidentified.
     */
    void setId(int id) {
        if (id == 0) {
            throw new IllegalArgumentException("id == 0");
        }

        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String type() {
        return type;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(label);
        dest.writeString(type);
    }

    /**
     * This snapshot carries only id and label; DatabaseJson below also keeps type.
     */
    abstract static class Json implements RestfulJson {
        private final Integer id;
        private final String label;

        Json(BaseEntity base) {

            this.id = base.id;
            this.label = base.label;
        }
    }

    abstract static class DatabaseJson implements PersistentJson {
        private final Integer id;
        private final String label;
        private final String type;

        DatabaseJson(BaseEntity base) {
            this.id = base.id;
            this.label = base.label;
            this.type = base.type;
        }
    }
}
