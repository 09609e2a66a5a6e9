package com.volkswagen.padserver.model.db

import com.garririx.qlsmanagestation.mvvm.model.DbModel

/** The database model handed to the view models (DbModel declares no members). */
class DbModelImp : DbModel
