package com.PrileLor.okhttp.builder;

import com.PrileLor.okhttp.request.PostFormRequest;
import com.PrileLor.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST of a form: url-encoded, or multipart when files are added.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {
    /**
     * Never null; with no files the request is an url-encoded form instead of multipart.
     */
    private List<FileInput> files = new ArrayList<>();

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, files).build();
    }

    /**
     * @param name     form field name
     * @param filename file name sent with the part
     * @param file     the file to upload
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        // Files become parts in the order they are added, after all params.
        files.add(new FileInput(name, filename, file));
        return this;
    }

    /**
     * key is the form field name; filename also picks the part's content type by its extension.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
