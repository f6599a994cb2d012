package app.rom

/** The ROM family of the device, as DeviceHelper.createRomAdapter picks it from Build.BRAND and the EMUI properties. */
interface RomInfoProvider
