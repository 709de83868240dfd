/*
 * Empty marker interface that both ImageLoadListener and UrlLoaderListener extend.
 */
package com.solvotec.yfyandroid.common.imageload;

public interface ILoaderListener {

}
