package com.quarenor.rules;

import android.content.Context;

import com.quarenor.net.DownloadFileService;
import com.quarenor.user.UserProxy;

import javax.inject.Inject;

public class RuleServiceImpl implements RuleService {
    private final Context context;
    private final RulesRepository rulesRepository;
    private final UserProxy userProxy;
    private final DownloadFileService downloadFileService;

    @Inject
    public RuleServiceImpl(Context context, RulesRepository rulesRepository, UserProxy userProxy,
            DownloadFileService downloadFileService) {
        this.context = context;
        this.rulesRepository = rulesRepository;
        this.userProxy = userProxy;
        this.downloadFileService = downloadFileService;
    }

    @Override
    public void evictUserRules() {
        rulesRepository.evictUserRules();
    }
}
