package com.elnenex.ittraining.tablet.model

/**
 * Paging of a search query response; nothing reads its fields.
 */
class Paging
