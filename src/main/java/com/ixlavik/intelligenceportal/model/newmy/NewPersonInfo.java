package com.ixlavik.intelligenceportal.model.newmy;

import com.ixlavik.intelligenceportal.model.my.main.FundBalanceEntity;

public class NewPersonInfo {
    private Person person;
    private RankInfo gRankInfo;
    private String gRankCount;

    public Person getPerson() {
        return person;
    }

    public RankInfo getgRankInfo() {
        return gRankInfo;
    }

    public String getgRankCount() {
        return gRankCount;
    }

    /** The user's summary figures on the "my" page. */
    public static class Person {
        private String pictureId;
        private String totalScore;
        private ZmxyData zmxyData;
        private CreditData creditData;
        private FundBalanceEntity fundData;
        private String socialData;
        private String dlicenseData;
        private String peccancyData;
        private String phoneBill;
        private String govService;
        private String libCard;
        private String tax;
        private String cloud;
        private String by1;
        private String by2;

        public String getPictureId() {
            return pictureId;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public ZmxyData getZmxyData() {
            return zmxyData;
        }

        public CreditData getCreditData() {
            return creditData;
        }

        public FundBalanceEntity getFundData() {
            return fundData;
        }

        public String getSocialData() {
            return socialData;
        }

        public String getDlicenseData() {
            return dlicenseData;
        }

        public String getPeccancyData() {
            return peccancyData;
        }

        public String getPhoneBill() {
            return phoneBill;
        }

        public String getGovService() {
            return govService;
        }

        public String getLibCard() {
            return libCard;
        }

        public String getTax() {
            return tax;
        }

        public String getCloud() {
            return cloud;
        }

        public String getBy1() {
            return by1;
        }

        public String getBy2() {
            return by2;
        }
    }

    /** The state of the user's sesame credit authorisation. */
    public static class ZmxyData {
        private String statusCode;
        private String statusMessage;

        public String getStatusCode() {
            return statusCode;
        }

        public String getStatusMessage() {
            return statusMessage;
        }
    }

    /** The user's credit assessment. */
    public static class CreditData {
        private String credit;

        public String getCredit() {
            return credit;
        }
    }

    /** The user's green rank. */
    public static class RankInfo {
        private String imageUrl;
        private String fileName;
        private String aliasName;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public String getAliasName() {
            return aliasName;
        }
    }
}
