/*
 * Five broker levels, each carrying its number from 1 to 5 in the public index field.
 */
package io.bhex.app.cmc.enums;

public enum BizBorkerLevelEnum {
    BorkerLevel1(1),
    BorkerLevel2(2),
    BorkerLevel3(3),
    BorkerLevel4(4),
    BorkerLevel5(5);

    public int index;

    BizBorkerLevelEnum(int index) {
        this.index = index;
    }
}
