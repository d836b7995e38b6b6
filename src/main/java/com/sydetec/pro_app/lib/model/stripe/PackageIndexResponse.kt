package com.sydetec.pro_app.lib.model.stripe

// Wrapper for the package index list
class PackageIndexResponse : ArrayList<PackageItem>()
