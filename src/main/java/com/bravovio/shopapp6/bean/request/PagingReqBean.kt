package com.bravovio.shopapp6.bean.request

/**
 * @description: 需要分页的请求都可以使用这个请求参数
 */
data class PagingReqBean(
    var page: Int?=null,    //页数
    var pageSize: Int?=null,    //每页条数
)
