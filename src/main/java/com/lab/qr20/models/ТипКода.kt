package com.lab.qr20.models

/**
 * The kind of a scanned code, held by QR.
 */
class ТипКода
