package com.elnenex.ittraining.tablet.api

import com.elnenex.ittraining.tablet.model.NuggetConfig

/**
 * Shared Retrofit API for the main API URL.
 */
object BaseApi : RetrofitApi(NuggetConfig.getUriApi())
