package util

typealias PickImageContract = contracts.PickImageContract
