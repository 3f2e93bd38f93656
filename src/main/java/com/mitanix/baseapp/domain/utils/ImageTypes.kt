package com.mitanix.baseapp.domain.utils

/** What an image stands for, which picks the placeholder shown while it loads or when it is missing. */
enum class ImagePlaceholderType { USER, PHOTO, EVENT, FORUM, NEWS, MARKET, SPECIAL_OFFER, OTHER }

/** The shape an image is cut to. */
enum class ImageShapeType { SQUARE, CIRCLE, SQUIRCLE }

/** How an image is fitted to its view. */
enum class ImageCropModes { CROP, RESIZE }
