/*
 * Standalone response holding one dictionary entry of key, value and name.
 */
package io.bhex.sdk.cmc.bean;

public class FindDicDetailResponse {
    public FindDicDetail data;
    public static class FindDicDetail{
        public String dictKey;//编码
        public String dictValue;//值
        public String dictName;//名称
    }
}
