// Stand-in for LitePal (org.litepal), not served for this build: base class of the beans it stores.
package org.litepal;

public class LitePalSupport {

    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /**
     * 保存：未保存过则插入，否则按id覆盖
     */
    public boolean save() {
        long id = LitePal.save(this);
        if (id <= 0) return false;
        baseObjId = id;
        return true;
    }

    void assignBaseObjId(long id) {
        baseObjId = id;
    }
}
