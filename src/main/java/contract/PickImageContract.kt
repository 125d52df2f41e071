package contract

typealias PickImageContract = contracts.PickImageContract
