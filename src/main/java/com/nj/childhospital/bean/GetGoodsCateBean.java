/*
 * Holds the parsed reply that carries a list of CATE entries. Simple XML reads an outer string
 * element that wraps ROOT, which holds HEADER and BODY, and BODY supplies CATELIST and PAGE_COUNT.
 * getCLBZ and getCLJG forward to the CLBZ and CLJG fields that Body inherits from BaseBody. Each
 * CATE can be passed between Android components as a Parcelable.
 */
package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "string")
public class GetGoodsCateBean extends BaseBean {

    @Element(name = "ROOT")
    public ROOT root;

    @Override
    public String getCLBZ() {
        return root.body.CLBZ;
    }

    @Override
    public String getCLJG() {
        return root.body.CLJG;
    }

    @Root
    public static class ROOT {
        @Element(name = "HEADER")
        public Header header;
        @Element(name = "BODY")
        public Body body;
    }

    /**
     * strict=false lets Simple XML skip BODY children that have no matching field.
     */
    @Root(strict = false)
    public static class Body extends BaseBody {
        /**
         * This is null, not an empty list, when CATELIST is absent, and PAGE_COUNT likewise stays
         * 0.
         */
        @ElementList(name = "CATELIST", required = false)
        public List<CATE> list;
        @Element(required = false)
        public int PAGE_COUNT;
    }

    @Root(name = "CATE", strict = false)
    public static class CATE implements Parcelable {

        @Element(required = false)
        public String CATE_CODE;
        @Element(required = false)
        public String CATE_NAME;
        @Element(required = false)
        public String CATE_ORDER;

        @Override
        public String toString() {
            return CATE_NAME;
        }

        public CATE() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is code, name, order and must match the read order in CATE(Parcel),
            // since a Parcel stores no field names.
            dest.writeString(this.CATE_CODE);
            dest.writeString(this.CATE_NAME);
            dest.writeString(this.CATE_ORDER);
        }

        protected CATE(Parcel in) {
            this.CATE_CODE = in.readString();
            this.CATE_NAME = in.readString();
            this.CATE_ORDER = in.readString();
        }

        public static final Creator<CATE> CREATOR = new Creator<CATE>() {
            @Override
            public CATE createFromParcel(Parcel source) {
                return new CATE(source);
            }

            @Override
            public CATE[] newArray(int size) {
                return new CATE[size];
            }
        };
    }

}
