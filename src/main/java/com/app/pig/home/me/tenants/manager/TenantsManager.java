/*
 * Keeps a single onboarding draft for the whole process; it is created on first request and
 * discarded by release.
 */
package com.app.pig.home.me.tenants.manager;

import com.app.pig.home.me.tenants.bean.Tenants;

/**
 * 入驻资料草稿，在入驻的各个页面之间共享，提交或放弃后释放
 */
public class TenantsManager {
    private static final TenantsManager INSTANCE = new TenantsManager();
    private Tenants mTenants;

    public static TenantsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two callers cannot create separate drafts; after release the next call
     * returns a new empty one.
     */
    public synchronized Tenants getTenants() {
        if (mTenants == null) {
            mTenants = new Tenants();
        }
        return mTenants;
    }

    public synchronized void release() {
        mTenants = null;
    }
}
