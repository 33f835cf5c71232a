/*
 * Logs each Tinker patch result under the burone-tinker tag, then lets DefaultTinkerResultService
 * handle it as usual.
 */
package com.zaltatro.common.app;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.zaltatro.common.utils.LogUtils;

/**
 * Receives the result of a patch run in the patch process.
 */
public class KGTinkerResultService extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(PatchResult result) {
        LogUtils.info("burone-tinker", "patch result: " + result);
        super.onPatchResult(result);
    }
}
