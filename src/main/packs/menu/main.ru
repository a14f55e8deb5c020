start:Начать игру
scores:Рекорды
help:Помощь
options:Настройки
exit:Выход
