package com.quarenor.net;

import android.content.Context;

import com.quarenor.disk.FileManager;

public class DownloadFileServiceImpl implements DownloadFileService {
    private final Context context;
    private final HttpService httpService;
    private final FileManager fileManager;

    public DownloadFileServiceImpl(Context context, HttpService httpService, FileManager fileManager) {
        this.context = context;
        this.httpService = httpService;
        this.fileManager = fileManager;
    }
}
