package com.torrevio.healthpass
