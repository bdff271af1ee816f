package com.teltavel.horse

typealias ViewIds = R.id
