/*
 * Deferred factory that, when invoked, builds one of two service API objects from the given
 * CloudLinkService.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

import kotlin.jvm.functions.Function0;

/** 種別に応じて CloudLinkService から値を生成する処理 */
public final class CloudLinkServiceTask implements Function0 {

    /**
     * 0 selects createCCBServiceAPI; any other value, such as 1 or 5, selects createCCSServiceAPI.
     */
    public final int switching_field;
    public final CloudLinkService service;

    public CloudLinkServiceTask(CloudLinkService cloudLinkService, int i) {
        this.switching_field = i;
        this.service = cloudLinkService;
    }

    @Override
    public final Object invoke() {
        int i = this.switching_field;
        CloudLinkService cloudLinkService = this.service;
        // The task keeps no result of its own; every invoke calls the chosen factory again.
        switch (i) {
            case 0:
                return CloudLinkService.createCCBServiceAPI(cloudLinkService);
            default:
                return CloudLinkService.createCCSServiceAPI(cloudLinkService);
        }
    }
}
