package jp.co.fenrovex.ic.photolayout.model.serverContents;

import ed.j0_2;

import td.d_2;

import vd.f_2;
import vd.s_2;

public interface ApiContentService {
    /**
     * downloadImage and getContents pass RELATIVE with encoded = true, while getCategories leaves
     * it unset.
     */
    @f_2("{RELATIVE}")
    d_2<j0_2> downloadImage(@s_2(value = "RELATIVE", encoded = true) String relative);

    @f_2("{RELATIVE}")
    d_2<ServerContentResponse> getContents(@s_2(value = "RELATIVE", encoded = true) String relative);

    @f_2("{RESOURCE}")
    d_2<ServerCategoryResponse> getCategories(@s_2("RESOURCE") String resource);
}
