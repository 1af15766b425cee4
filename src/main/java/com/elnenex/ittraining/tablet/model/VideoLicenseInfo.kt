/*
 * Empty interface with no members; an implementing type adds no methods.
 */
package com.elnenex.ittraining.tablet.model

interface VideoLicenseInfo
