package com.selbevia.origo.api.logger

/** The handler LogManager writes through: the log configuration it was set up with. */
class Logger(val config: LogConfig)
