/*
 * Holds the ad configuration as Gson fills it: the app identity, per-SDK application ids, and a
 * list of ad spaces, each with a three-stage waterfall. The nested classes mirror the JSON nesting
 * and offer only getters; nothing here checks values, so fields absent from the JSON stay null for
 * strings and lists, 0 for ints and false for booleans. Per-platform fields are named by source
 * number, the same number AdType keeps as advertisementKey, which is how a source field maps to a
 * platform.
 */
package com.zenriria.network.bean;

import java.util.List;

/**
 * 广告配置（listAdvert 的 data），Gson按字段名解析：各SDK的应用id、广告位列表及其三级瀑布流策略。
 */
public class DataBean {
    private String appStr;
    private String appName;
    private RealSourceDTO realSource;
    private List<AdSpaceListDTO> adSpaceList;

    public String getAppStr() { return appStr; }
    public String getAppName() { return appName; }
    public RealSourceDTO getRealSource() { return realSource; }
    public List<AdSpaceListDTO> getAdSpaceList() { return adSpaceList; }

    /** 各SDK的应用id：source1 广点通，source2 穿山甲，source3 快手，source6 章鱼，source9 美数 */
    public static class RealSourceDTO {
        /**
         * RealSourceDTO has no source5 or source8, so BD and SIGMOB get no application id from
         * this object.
         */
        private String source1, source2, source3, source6, source9;
        private int sdkNum;
        private boolean onlyRead;

        public String getSource1() { return source1; }
        public String getSource2() { return source2; }
        public String getSource3() { return source3; }
        public String getSource6() { return source6; }
        public String getSource9() { return source9; }
        public int getSdkNum() { return sdkNum; }
        public boolean isOnlyRead() { return onlyRead; }
    }

    /** 广告位 */
    public static class AdSpaceListDTO {
        private String advertStr, adTypes, appStrategy, firstSS;
        private int coefficients, permissionFlag;
        private FirstStageDTO firstStage;
        private FirstPriorityDTO firstPriority;
        private SecondStageDTO secondStage;
        /**
         * Each ThirdStageDTO carries its own infos list, so the third stage can hold several
         * ordered groups of entries.
         */
        private List<ThirdStageDTO> thirdStage;

        public String getAdvertStr() { return advertStr; }
        public String getAdTypes() { return adTypes; }
        public String getAppStrategy() { return appStrategy; }
        public String getFirstSS() { return firstSS; }
        public int getCoefficients() { return coefficients; }
        public int getPermissionFlag() { return permissionFlag; }
        public FirstStageDTO getFirstStage() { return firstStage; }
        public FirstPriorityDTO getFirstPriority() { return firstPriority; }
        public SecondStageDTO getSecondStage() { return secondStage; }
        public List<ThirdStageDTO> getThirdStage() { return thirdStage; }

        /** 第一级：各平台的广告id */
        public static class FirstStageDTO {
            /**
             * Covers the same seven source numbers as AdType; an id missing from the JSON stays
             * null.
             */
            private String source1, source2, source3, source5, source6, source8, source9;

            public String getSource1() { return source1; }
            public String getSource2() { return source2; }
            public String getSource3() { return source3; }
            public String getSource5() { return source5; }
            public String getSource6() { return source6; }
            public String getSource8() { return source8; }
            public String getSource9() { return source9; }
        }

        /** 第一级：各平台的优先级，0为不参与 */
        public static class FirstPriorityDTO {
            /**
             * Parallel to FirstStageDTO field by field: sourceN here is the priority of the id in
             * FirstStageDTO.sourceN, and a source absent from the JSON reads 0, the same as not
             * taking part.
             */
            private int source1, source2, source3, source5, source6, source8, source9;

            public int getSource1() { return source1; }
            public int getSource2() { return source2; }
            public int getSource3() { return source3; }
            public int getSource5() { return source5; }
            public int getSource6() { return source6; }
            public int getSource8() { return source8; }
            public int getSource9() { return source9; }
        }

        /** 第二级（竞价）：参与竞价的广告id及其数量 */
        public static class SecondStageDTO {
            /**
             * Only sources 1, 3, 6 and 9 can appear in this stage; secondSize is a plain count
             * from the server and is not checked against how many of the ids are non-null.
             */
            private int secondSize;
            private String source1, source3, source6, source9;

            public int getSecondSize() { return secondSize; }
            public String getSource1() { return source1; }
            public String getSource3() { return source3; }
            public String getSource6() { return source6; }
            public String getSource9() { return source9; }
        }

        /** 第三级：按顺序尝试的广告 */
        public static class ThirdStageDTO {
            private List<InfosDTO> infos;

            public List<InfosDTO> getInfos() { return infos; }

            public static class InfosDTO {
                private String sourceType, sign;

                public String getSourceType() { return sourceType; }
                public String getSign() { return sign; }

                @Override
                public String toString() {
                    // Shows both fields, printing a null one as "null".
                    return "InfosDTO{sourceType='" + sourceType + "', sign='" + sign + "'}";
                }
            }
        }
    }
}
