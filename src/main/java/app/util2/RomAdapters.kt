package app.util2

import app.rom.RomInfoProvider

/** Huawei and Honor (EMUI / HarmonyOS). */
class EmuiAdapter : RomInfoProvider

/** Xiaomi, Redmi, Meitu and Black Shark (MIUI). */
class XiaomiAdapter : RomInfoProvider

/** Vivo. */
class VivoAdapter : RomInfoProvider

/** Oppo, OnePlus and Realme (ColorOS). */
class OppoAdapter : RomInfoProvider

/** Lenovo and ZUK. */
class LenovoAdapter : RomInfoProvider

/** Nubia; [mode] is the value DeviceHelper passes. */
class NubiaAdapter(val mode: Int) : RomInfoProvider

/** Samsung. */
class SamsungAdapter : RomInfoProvider

/** Meizu (Flyme). */
class MeizuAdapter : RomInfoProvider
