package com.bravovio.shopapp6.bean.request

/**
 * One entry of a BatchUpdateOrderChangeTypeBean. Nothing in the app fills it yet, so it has no fields.
 */
class UpdateOrderChangeTypeBean
